package dev.ixnevia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ixnevia.client.ClientCompat;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.portal.PortalTint;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * The opening's geometry, camera-relative: the view of the partner's scene, the closed surface,
 * and the rim bands. {@link PortalRenderer} calls these passes; each pass is its own draw through
 * the compatibility layer.
 */
final class OpeningMesh {

    // Half-width and half-height of the oval opening.
    static final float RADIUS_X = 0.46F;
    static final float RADIUS_Y = 0.96F;
    /** Offset along the normal that keeps the opening just off the wall surface. */
    private static final double LIFT = 0.002;
    /**
     * The view grid has 13 * 48 = 624 points and 12 * 48 = 576 quads. Each quad is emitted twice,
     * giving 4608 vertices.
     */
    private static final int RINGS = 12;
    private static final int SEGMENTS = 48;

    private enum Kind { VIEW, CLOSED, RIM }

    private OpeningMesh() {}

    private static Vec3 point(PortalFrame frame, Vec3 cam, float rx, float ry, double angle, double lift) {
        return frame.center
                .add(frame.right.scale(rx * Math.cos(angle)))
                .add(frame.up.scale(ry * Math.sin(angle)))
                .add(frame.normal.scale(lift))
                .subtract(cam);
    }

    /**
     * The open surface: an oval grid textured with the view target, each vertex's UV being its
     * own screen position, so the rendered scene lines up with what is behind the opening.
     */
    static void drawView(PortalFrame frame, Vec3 cam, Matrix4f view, Matrix4f projection) {
        Matrix4f toClip = new Matrix4f(projection).mul(view);
        Vector4f clip = new Vector4f();
        // Rings from the centre out to the rim.
        Vec3[][] grid = new Vec3[RINGS + 1][SEGMENTS];
        for (int ring = 0; ring <= RINGS; ring++) {
            // Ring 0 has f = 0, so all its points coincide at the centre and the innermost quads
            // degenerate into triangles.
            float f = ring / (float) RINGS;
            for (int seg = 0; seg < SEGMENTS; seg++) {
                grid[ring][seg] = point(frame, cam, RADIUS_X * f, RADIUS_Y * f,
                        seg * 6.2831855F / SEGMENTS, LIFT);
            }
        }

        draw(Kind.VIEW, out -> {
            for (int ring = 0; ring < RINGS; ring++) {
                for (int seg = 0; seg < SEGMENTS; seg++) {
                    // Wraps the last segment back to the first so each ring closes.
                    int next = (seg + 1) % SEGMENTS;
                    // Emitted in both windings so the quad survives back-face culling.
                    Vec3 a = grid[ring][seg];
                    Vec3 b = grid[ring][next];
                    Vec3 c = grid[ring + 1][next];
                    Vec3 d = grid[ring + 1][seg];
                    Vec3[] quad = {a, d, c, b};
                    for (int k = 0; k < 4; k++) {
                        screenVertex(out, toClip, clip, quad[k]);
                    }
                    for (int k = 3; k >= 0; k--) {
                        screenVertex(out, toClip, clip, quad[k]);
                    }
                }
            }
        });
    }

    private static void screenVertex(VertexConsumer out, Matrix4f toClip, Vector4f clip, Vec3 p) {
        toClip.transform(clip.set((float) p.x, (float) p.y, (float) p.z, 1));
        // Clamping w avoids dividing by zero or flipping sign for vertices at or behind the camera
        // plane.
        float w = Math.max(clip.w, 1e-4F);
        // UV is the vertex's normalized screen position; full brightness.
        out.addVertex((float) p.x, (float) p.y, (float) p.z)
                .setColor(0xFFFFFFFF)
                .setUv(clip.x / w * 0.5F + 0.5F, clip.y / w * 0.5F + 0.5F)
                .setLight(0x00F000F0);
    }

    /**
     * The closed surface: a fan that is dark at the centre and brightens toward the rim, with a
     * slowly turning swirl in the portal's colour.
     */
    static void drawClosed(PortalFrame frame, Vec3 cam, float time) {
        PortalTint color = frame.portal.tint();
        Vec3 center = point(frame, cam, 0, 0, 0, LIFT);
        draw(Kind.CLOSED, out -> {
            for (int seg = 0; seg < SEGMENTS; seg++) {
                double a0 = seg * 6.2831855F / SEGMENTS;
                double a1 = (seg + 1) * 6.2831855F / SEGMENTS;
                // The swirl ranges over 0.3..0.8, with three lobes around the rim. Time is in
                // ticks, so the pattern repeats about every 42 ticks (2π / 0.15).
                float swirl = 0.55F + 0.25F * Mth.sin((float) (a0 * 3 + time * 0.15F));
                Vec3 p0 = point(frame, cam, RADIUS_X, RADIUS_Y, a0, LIFT);
                Vec3 p1 = point(frame, cam, RADIUS_X, RADIUS_Y, a1, LIFT);
                float r = color.red() * swirl;
                float g = color.green() * swirl;
                float b = color.blue() * swirl;
                // Four vertices per segment with p1 repeated, so each quad collapses to a
                // centre-to-rim triangle. The centre is 15% of the colour.
                colored(out, center, color.red() * 0.15F, color.green() * 0.15F, color.blue() * 0.15F, 1);
                colored(out, p0, r, g, b, 1);
                colored(out, p1, r, g, b, 1);
                colored(out, p1, r, g, b, 1);
            }
        });
    }

    /**
     * Rim bands around the opening: a glow-coloured band that brightens from just inside the edge
     * up to the wobbling edge, and a body-coloured band that fades out beyond it.
     */
    static void drawRim(PortalFrame frame, Vec3 cam, float time) {
        PortalTint color = frame.portal.tint();
        float r = color.red();
        float g = color.green();
        float b = color.blue();
        int glow = color.glow();
        // The glow is read as 0xRRGGBB; any alpha byte is ignored.
        float gr = ((glow >> 16) & 0xFF) / 255f;
        float gg = ((glow >> 8) & 0xFF) / 255f;
        float gb = (glow & 0xFF) / 255f;

        // BETA guns get a wider, jittery wobble.
        boolean beta = frame.portal.variant().effect == GunVariant.Effect.BETA;
        float wobble = beta ? 0.09F : 0.035F;

        // BETA rims flicker irregularly; every other rim stays steady.
        float flicker = beta
                ? 0.55F + 0.45F * Math.abs(Mth.sin(time * 1.7F) * Mth.sin(time * 0.37F + 1))
                : 1F;

        draw(Kind.RIM, out -> {
            for (int seg = 0; seg < SEGMENTS; seg++) {
                double a0 = seg * 6.2831855F / SEGMENTS;
                double a1 = (seg + 1) * 6.2831855F / SEGMENTS;
                float w0 = rimWidth(a0, time, wobble, beta);
                float w1 = rimWidth(a1, time, wobble, beta);
                // Inner edge of the glow band, just inside the opening.
                Vec3 in0 = point(frame, cam, 0.4278F, 0.92639995F, a0, LIFT * 2);
                Vec3 in1 = point(frame, cam, 0.4278F, 0.92639995F, a1, LIFT * 2);
                // Vertical wobble is half the horizontal: with w = 1.04, x is 0.4784 and y is 0.96
                // * 1.02 = 0.9792.
                Vec3 mid0 = point(frame, cam, RADIUS_X * w0, RADIUS_Y * (1 + (w0 - 1) * 0.5F), a0, LIFT * 2);
                Vec3 mid1 = point(frame, cam, RADIUS_X * w1, RADIUS_Y * (1 + (w1 - 1) * 0.5F), a1, LIFT * 2);
                // The body band reaches 12% past the edge sideways and 6% vertically; at w = 1
                // that is 0.5152 by 1.0176.
                Vec3 out0 = point(frame, cam, RADIUS_X * (w0 + 0.12F), RADIUS_Y * (w0 + 0.06F), a0, LIFT * 2);
                Vec3 out1 = point(frame, cam, RADIUS_X * (w1 + 0.12F), RADIUS_Y * (w1 + 0.06F), a1, LIFT * 2);

                // Glow band: transparent at the inner edge, bright at the wobbling edge.
                band(out, in0, in1, mid1, mid0, gr, gg, gb, 0F, 0.95F * flicker);
                // Body band: bright at the wobbling edge, fading out beyond it.
                band(out, mid0, mid1, out1, out0, r, g, b, 0.95F * flicker, 0F);
            }
        });
    }

    private static float rimWidth(double angle, float time, float wobble, boolean beta) {
        if (beta) {
            // Coarse hashed jitter that steps in both angle and time.
            int step = (int) (angle * 6) + (int) (time / 3) * 7;
            // Integer overflow wraps here by Java's rules, which the hash relies on. Bits 16..23
            // give 0..255, so with wobble 0.09 the width spans 0.955..1.045.
            int h = step * 1103515245 + 12345;
            return 1 + wobble * (((h >>> 16) & 0xFF) / 255f - 0.5F);
        }
        // The width stays between 1 - 0.055 and 1 + 0.055 with the default wobble.
        return 1 + wobble * Mth.sin((float) (angle * 5 + time * 0.3F))
                + 0.02F * Mth.sin((float) (angle * 11 - time * 0.5F));
    }

    private static void band(VertexConsumer out, Vec3 i0, Vec3 i1, Vec3 o1, Vec3 o0,
                             float r, float g, float b, float aIn, float aOut) {
        // Emitted in both windings, as in the view, so the band survives back-face culling.
        colored(out, i0, r, g, b, aIn);
        colored(out, o0, r, g, b, aOut);
        colored(out, o1, r, g, b, aOut);
        colored(out, i1, r, g, b, aIn);
        colored(out, i1, r, g, b, aIn);
        colored(out, o1, r, g, b, aOut);
        colored(out, o0, r, g, b, aOut);
        colored(out, i0, r, g, b, aIn);
    }

    private static void colored(VertexConsumer out, Vec3 p, float r, float g, float b, float a) {
        out.addVertex((float) p.x, (float) p.y, (float) p.z).setColor(r, g, b, a);
    }

    private static void draw(Kind kind, Consumer<VertexConsumer> geometry) {
        RenderType type = switch (kind) {
            case VIEW -> ClientCompat.text(ViewTarget.texture());
            case CLOSED -> ClientCompat.debugQuads();
            case RIM -> ClientCompat.lightning();
        };
        // Each pass is flushed at once, so passes draw in call order and the rim lands over the
        // surface.
        SubmitNodeStorage queue = new SubmitNodeStorage();
        queue.submitCustomGeometry(new PoseStack(), type, (pose, out) -> geometry.accept(out));
        ClientCompat.drawQueue(queue);
    }
}
