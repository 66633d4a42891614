package dev.ixnevia.client.render;

import org.joml.Matrix4f;

/**
 * Holds copies of the most recently captured view and projection matrices.
 */
public final class RenderMatrices {

    /**
     * These are mutated in place by capture, so references returned earlier see later captures.
     */
    private static final Matrix4f view = new Matrix4f();
    private static final Matrix4f projection = new Matrix4f();

    private RenderMatrices() {}

    /** Copies the given matrices into the stored ones. */
    public static void capture(Matrix4f view, Matrix4f projection) {
        // set copies the values, so later changes to the arguments do not reach these.
        RenderMatrices.view.set(view);
        RenderMatrices.projection.set(projection);
    }

    /** The stored view matrix; shared, not copied. */
    public static Matrix4f view() { return view; }

    /** The stored projection matrix; shared, not copied. */
    public static Matrix4f projection() { return projection; }
}
