/*
 * Casts a shot as a block ray and, when a linked portal frame lies closer than the block hit,
 * carries the ray out of the partner frame with the range it has left, recording each turning
 * point. fit then turns the final block hit into two candidate two-block portals and returns the
 * first that passes fits. fits needs sturdy portalable walls, open space in front and no overlap
 * with another gun's or colour's portal.
 */
package dev.ixnevia.portal;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.registry.ModTags;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

/** Traces a shot through linked portals and fits a two-block portal to
 *  whatever it hits. */
public final class PortalPlacement {
    public static final double RANGE = 160.0;

    private PortalPlacement() {}

    /** The block hit (null on a miss), the points the shot passed through and
     *  its final direction. */
    public record Shot(@Nullable BlockHitResult hit, List<Vec3> path, Vec3 direction) {
        @Nullable
        public BlockHitResult hit() {
            return hit;
        }
    }

    /** Follows the shot through linked portals, passing through at most three. */
    public static Shot trace(Level level, Vec3 from, Vec3 direction, double range) {
        var portals = PortalIndex.of(level);
        var path = new ArrayList<Vec3>();
        Vec3 start = from;
        var dir = direction.normalize();
        double left = range;
        path.add(from);
        // Four segments at most: on the fourth the loop stops at the block hit even if a portal
        // lies closer, so a shot passes three portals at most.
        for (int bounce = 0; bounce < 4; bounce++) {
            var end = start.add(dir.scale(left));
            var hit = level.clip(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
            // On a miss the whole remaining length counts as the block distance, so a portal
            // anywhere along the segment can still be taken.
            double blockDistance = hit.getType() == HitResult.Type.MISS
                ? left : hit.getLocation().distanceTo(start);

            PortalFrame through = null;
            double throughDistance = Double.MAX_VALUE;
            for (var frame : portals.frames()) {
                if (!frame.linked()) continue;
                double facing = dir.dot(frame.normal);
                // Only frames the ray approaches from the front count; parallel or receding
                // directions give facing near or above zero.
                if (facing >= -1e-6) continue;
                // Distance along the ray to the frame's plane, from the start's depth before it:
                // depth 2 with facing -0.5 gives t of 4.
                double t = frame.depth(start) / -facing;
                // The small lower bound skips the frame just left, whose exit start sits 0.001 in
                // front of it; the slack past the block distance lets a portal on the hit face
                // win.
                if (t < 0.0001 || t > blockDistance + 0.001 || t >= throughDistance) continue;
                if (frame.withinOpening(start.add(dir.scale(t)), 0)) {
                    through = frame;
                    throughDistance = t;
                }
            }

            if (through == null || bounce == 3) {
                path.add(hit.getType() == HitResult.Type.MISS ? end : hit.getLocation());
                return new Shot(hit.getType() == HitResult.Type.MISS ? null : hit, path, dir);
            }
            var entry = start.add(dir.scale(throughDistance));
            path.add(entry);
            left -= throughDistance;
            // Nudged along the exit's normal so the next segment starts in front of the partner,
            // not on its plane.
            start = through.transformPoint(entry).add(through.partner().normal.scale(0.001));
            dir = through.transformVector(dir);
            path.add(start);
        }
        return new Shot(null, path, dir);
    }

    public static @Nullable Portal fit(Level level, BlockHitResult hit, Vec3 shotDirection,
                                       UUID gun, PortalColor color, GunVariant variant, PortalIndex existing) {
        var face = hit.getDirection();
        var base = hit.getBlockPos();
        var local = hit.getLocation().subtract(Vec3.atLowerCornerOf(base));

        var candidates = new ArrayList<Portal>(4);
        if (face.getAxis().isHorizontal()) {
            var up = Direction.UP;
            // On a wall the portal stands upright: a hit at local y 0.7 tries the hit block as
            // base first, then the block below; y 0.3 reverses the order.
            boolean upperHalf = local.y >= 0.5;
            candidates.add(make(gun, color, variant, level, upperHalf ? base : base.below(), face, up));
            candidates.add(make(gun, color, variant, level, upperHalf ? base.below() : base, face, up));
        } else {
            // On a floor or ceiling the portal's up follows the shot's horizontal heading, with
            // north if that comes out vertical.
            var up = Compat.nearestHorizontal(shotDirection.x, shotDirection.z);
            if (up.getAxis().isVertical()) up = Direction.NORTH;
            double along = up.getAxis().choose(local.x, local.y, local.z);
            // farHalf means the hit lies on the half of the block toward up: with up south, local
            // z 0.8 is far; with up north, local z 0.2 is.
            boolean farHalf = up.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? along >= 0.5 : along < 0.5;
            candidates.add(make(gun, color, variant, level, farHalf ? base : base.relative(up.getOpposite()), face, up));
            candidates.add(make(gun, color, variant, level,
                farHalf ? base.relative(up.getOpposite()) : base, face, up));
        }
        // The first candidate is preferred; null when neither fits.
        for (var candidate : candidates) if (fits(level, candidate, existing)) return candidate;
        return null;
    }

    private static Portal make(UUID gun, PortalColor color, GunVariant variant,
                               Level level, BlockPos base, Direction facing, Direction up) {
        return new Portal(gun, color, variant, level.dimension(), base, facing, up);
    }

    public static boolean fits(Level level, Portal portal, PortalIndex existing) {
        if (!surfaceStillValid(level, portal)) return false;
        for (var other : existing.frames()) {
            var o = other.portal;
            // A frame with the same gun and colour is not tested for overlap, so a portal can be
            // refitted over its own old spot.
            boolean samePortal = o.gun().equals(portal.gun()) && o.color() == portal.color();
            if (!samePortal && o.overlaps(portal)) return false;
        }
        return true;
    }

    /** Both wall blocks must be sturdy and portalable, with open space in front of each. */
    public static boolean surfaceStillValid(Level level, Portal portal) {
        return validWall(level, portal.base(), portal.facing())
            && validWall(level, portal.top(), portal.facing())
            && openSpace(level, portal.base().relative(portal.facing()))
            && openSpace(level, portal.top().relative(portal.facing()));
    }

    private static boolean validWall(Level level, BlockPos pos, Direction face) {
        var state = level.getBlockState(pos);
        return !state.is(ModTags.NON_PORTALABLE)
            && state.isFaceSturdy(level, pos, face, SupportType.FULL);
    }

    private static boolean openSpace(Level level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
