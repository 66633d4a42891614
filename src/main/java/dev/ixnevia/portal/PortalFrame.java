package dev.ixnevia.portal;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One end of a portal with its plane basis (center, normal, up, right) and its linked partner.
 *
 * <p>Vectors are carried to the partner by mirroring the right and normal components and keeping
 * the up component. Angles follow Minecraft's convention.
 */
public final class PortalFrame {

    /** Number of blocks behind each opening block that are indexed as the portal's tube. */
    public static final int TUBE_DEPTH = 8;

    public final Portal portal;

    public final Vec3 center;
    public final Vec3 normal;
    public final Vec3 up;
    public final Vec3 right;

    /**
     * Only PortalIndex.build sets this. It stays null when the gun's other color has no portal in
     * the same level.
     */
    @Nullable
    PortalFrame partner;

    PortalFrame(Portal portal) {
        this.portal = portal;
        this.center = portal.center();
        this.normal = portal.normal();
        this.up = portal.upVector();
        this.right = portal.right();
    }

    @Nullable
    public PortalFrame partner() {
        return partner;
    }

    public boolean linked() {
        return partner != null;
    }

    // === opening-local coordinates ===

    public double localX(Vec3 p) {
        return p.subtract(center).dot(right);
    }

    public double localY(Vec3 p) {
        return p.subtract(center).dot(up);
    }

    /** Signed distance along the wall normal; positive = in front of the wall (room side). */
    public double depth(Vec3 p) {
        return p.subtract(center).dot(normal);
    }

    /** True if a point on the wall plane lies within the 1x2 opening (± a little slack). */
    public boolean withinOpening(Vec3 pointOnPlane, double margin) {
        return Math.abs(localX(pointOnPlane)) <= Portal.HALF_WIDTH + margin
                && Math.abs(localY(pointOnPlane)) <= Portal.HALF_HEIGHT + margin;
    }

    /** Min/max of {@code (p - center)·axis} over a box's corners: the box's extent along {@code axis}. */
    private double[] extent(AABB box, Vec3 axis) {
        // For each axis component, the corner that minimizes or maximizes the product is picked.
        // With axis (0,0,-1) and relative z from 1 to 2, the result is lo -2 and hi -1.
        double lo = 0.0;
        double hi = 0.0;
        double[] min = {box.minX - center.x, box.minY - center.y, box.minZ - center.z};
        double[] max = {box.maxX - center.x, box.maxY - center.y, box.maxZ - center.z};
        double[] a = {axis.x, axis.y, axis.z};
        for (int i = 0; i < 3; i++) {
            if (a[i] >= 0) {
                lo += a[i] * min[i];
                hi += a[i] * max[i];
            } else {
                lo += a[i] * max[i];
                hi += a[i] * min[i];
            }
        }
        return new double[]{lo, hi};
    }

    /** True if {@code box} lies within the 1x2 opening's width and height. */
    public boolean fitsOpening(AABB box, double tolerance) {
        double[] x = extent(box, right);
        double[] y = extent(box, up);
        return x[0] >= -Portal.HALF_WIDTH - tolerance && x[1] <= Portal.HALF_WIDTH + tolerance
                && y[0] >= -Portal.HALF_HEIGHT - tolerance && y[1] <= Portal.HALF_HEIGHT + tolerance;
    }

    /**
     * Whether {@code entity} may pass through this opening: the portal must be linked and the body
     * must fit the opening. It is admitted if it reaches in front of the wall plane, or if it did so
     * on the previous tick and is not yet more than 7 blocks behind the plane.
     */
    public boolean admits(Entity entity) {
        if (!linked()) {
            return false;
        }
        AABB box = entity.getBoundingBox();
        if (!fitsOpening(box, 1.0e-4)) {
            return false;
        }
        // Any part of the body more than 1e-4 in front of the plane is enough to admit the entity.
        if (extent(box, normal)[1] > 1.0e-4) {
            return true;
        }
        // This is the box at the previous tick's position. It keeps an entity admitted after it
        // entered from the front and has sunk behind the plane, until its front is 7 blocks deep.
        AABB old = box.move(entity.xo - entity.getX(), entity.yo - entity.getY(), entity.zo - entity.getZ());
        return extent(old, normal)[1] > 1.0e-4 && extent(box, normal)[1] > -7.0;
    }

    /** The lowest extent of the box along the wall normal, relative to the wall plane. */
    public double frontGap(AABB box) {
        return extent(box, normal)[0];
    }

    /** The in-plane translation that moves {@code box} inside the opening's width and height. */
    public Vec3 fitShift(AABB box) {
        double[] x = extent(box, right);
        double[] y = extent(box, up);
        // Targets of 0.499 and 0.999 sit just inside the half sizes, so the shifted box passes
        // fitsOpening without relying on its tolerance.
        double dx = shiftInto(x[0], x[1], 0.499);
        double dy = shiftInto(y[0], y[1], 0.999);
        return right.scale(dx).add(up.scale(dy));
    }

    private static double shiftInto(double lo, double hi, double half) {
        // Example: lo -0.7 and hi 0.2 with half 0.499 give a shift of 0.201, which puts lo at
        // -0.499.
        if (hi - lo > 2 * half) {
            return -(lo + hi) / 2; // too large: centre it in this axis
        }
        if (lo < -half) {
            return -half - lo;
        }
        if (hi > half) {
            return half - hi;
        }
        return 0;
    }

    // === the transform ===

    public Vec3 transformVector(Vec3 v) {
        // Callers must check linked() first, since an unlinked frame has a null partner here.
        PortalFrame to = partner;
        double x = v.dot(right);
        double y = v.dot(up);
        double z = v.dot(normal);
        // A vector heading into this opening (z = -1) leaves along the partner's normal, out into
        // its room. Sideways motion is mirrored and vertical motion is kept.
        return to.right.scale(-x).add(to.up.scale(y)).add(to.normal.scale(-z));
    }

    public Vec3 transformPoint(Vec3 p) {
        return partner.center.add(transformVector(p.subtract(center)));
    }

    /**
     * Carries a yaw/pitch through the portal. When the resulting look is (nearly) vertical, the yaw
     * is taken from the transformed horizontal heading instead, or kept as is if that is vertical too.
     */
    public float[] transformRotation(float yaw, float pitch) {
        // directionFromRotation takes pitch first, then yaw.
        Vec3 look = Vec3.directionFromRotation(pitch, yaw);
        Vec3 out = transformVector(look);

        double horizontal = Math.sqrt(out.x * out.x + out.z * out.z);
        // Minecraft pitch is positive when looking down, so the sign is inverted.
        float newPitch = (float) (-Mth.atan2(out.y, horizontal) * Mth.RAD_TO_DEG);

        float newYaw;
        if (horizontal > 1.0e-4) {
            // Yaw 0 faces +z and yaw 90 faces -x, hence atan2(-x, z).
            newYaw = (float) (Mth.atan2(-out.x, out.z) * Mth.RAD_TO_DEG);
        } else {
            // A look straight up or down has no heading, so the pitch-0 heading is carried through
            // instead.
            Vec3 body = transformVector(Vec3.directionFromRotation(0.0F, yaw));
            double h = Math.sqrt(body.x * body.x + body.z * body.z);
            newYaw = h > 1.0e-4 ? (float) (Mth.atan2(-body.x, body.z) * Mth.RAD_TO_DEG) : yaw;
        }

        // keep the yaw continuous with the input by applying only the wrapped change
        newYaw = yaw + Mth.wrapDegrees(newYaw - yaw);
        return new float[]{newYaw, newPitch};
    }

    @Override
    public String toString() {
        return "PortalFrame[" + portal.color() + " at " + portal.base().toShortString()
                + " facing " + portal.facing() + "]";
    }
}
