package dev.ixnevia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ixnevia.client.ClientCompat;
import dev.ixnevia.portal.Portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * The scene seen through one portal: the blocks in a box in front of its exit, baked once into
 * per-layer vertex meshes and replayed each frame through the supplied pose.
 *
 * <p>The meshes are rebuilt only when a block state inside the box changes, checked at most every
 * 10 ticks.
 */
public final class PortalScene {

    /** Reach in front of the face, and to the sides, of the scene window. */
    public static final int DEPTH = 32;
    /**
     * The side ranges span 2 * 16 + 1 = 33 blocks, so one scan of the box visits 32 * 33 * 33 =
     * 34848 positions.
     */
    public static final int HALF_SPAN = 16;

    /** Render layers replayed by {@link #submit}, in order. */
    static final RenderType[] LAYERS = ClientCompat.blockLayers();

    final Portal exit;
    /**
     * This is fixed at construction, while forEachPosition reads exit.base() again on each call.
     */
    final BlockPos origin;

    /**
     * An empty map means nothing is baked, and refreshIfChanged then rebuilds without waiting for
     * the 10-tick interval.
     */
    private final Map<RenderType, Mesh> meshes = new LinkedHashMap<>();
    /** Positions of block entities inside the scene box. */
    final List<BlockPos> blockEntities = new ArrayList<>();
    private long stateHash;
    /**
     * This is far enough in the past that the first call passes the 10-tick interval check.
     */
    int lastChecked = -1000;
    int lastUsed;

    PortalScene(Portal exit) {
        this.exit = exit;
        this.origin = exit.base();
    }

    /** Visits every position in the scene box: {@value #DEPTH} blocks out from the exit face and
     *  {@value #HALF_SPAN} blocks to each side of it. */
    private void forEachPosition(Consumer<BlockPos.MutableBlockPos> action) {
        BlockPos base = exit.base();
        int nx = exit.facing().getStepX(), ny = exit.facing().getStepY(), nz = exit.facing().getStepZ();
        // One mutable position is reused for every visit, so an action that keeps a position must
        // copy it, as build does with immutable().
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = base.getX() - HALF_SPAN, maxX = base.getX() + HALF_SPAN;
        int minY = base.getY() - HALF_SPAN, maxY = base.getY() + HALF_SPAN;
        int minZ = base.getZ() - HALF_SPAN, maxZ = base.getZ() + HALF_SPAN;
        // Only the facing axis takes the depth range, and it starts one block past the base. For
        // example, facing east from x=100 gives x 101..132, with y and z at base ±16.
        if (nx > 0) { minX = base.getX() + 1; maxX = base.getX() + DEPTH; }
        if (nx < 0) { minX = base.getX() - DEPTH; maxX = base.getX() - 1; }
        if (ny > 0) { minY = base.getY() + 1; maxY = base.getY() + DEPTH; }
        if (ny < 0) { minY = base.getY() - DEPTH; maxY = base.getY() - 1; }
        if (nz > 0) { minZ = base.getZ() + 1; maxZ = base.getZ() + DEPTH; }
        if (nz < 0) { minZ = base.getZ() - DEPTH; maxZ = base.getZ() - 1; }
        // The hash in refreshIfChanged depends on this x, y, z visit order.
        for (int x = minX; x <= maxX; x++)
            for (int y = minY; y <= maxY; y++)
                for (int z = minZ; z <= maxZ; z++)
                    action.accept(pos.set(x, y, z));
    }

    /** Re-bakes when the hash of the box's block states has changed (or nothing is baked yet),
     *  checking at most every 10 ticks while meshes exist. */
    void refreshIfChanged(ClientLevel level, int tick) {
        if (tick - lastChecked < 10 && !meshes.isEmpty()) return;
        lastChecked = tick;
        // The hash lives in an array because the lambda can only capture an effectively final
        // local.
        final long[] hash = {0};
        // Long arithmetic wraps on overflow. BlockState instances are shared per state, so
        // identity hashes tell states apart, and the same states in another arrangement give a
        // different hash.
        forEachPosition(pos -> hash[0] = hash[0] * 31
            + System.identityHashCode(level.getBlockState(pos)));
        if (hash[0] != stateHash || meshes.isEmpty()) {
            stateHash = hash[0];
            build(level);
        }
    }

    private void build(ClientLevel level) {
        // Both collections are cleared first, so nothing from the previous bake remains.
        meshes.clear();
        blockEntities.clear();
        Minecraft mc = Minecraft.getInstance();
        var models = mc.getModelManager();
        var blocks = new ModelBlockRenderer(mc.options.ambientOcclusion().get(), true,
            mc.getBlockColors());
        var fluids = new FluidRenderer(models.getFluidStateModelSet());
        forEachPosition(pos -> {
            BlockState state = level.getBlockState(pos);
            // Air yields no geometry and no block entity.
            if (state.isAir()) return;
            FluidState fluid = state.getFluidState();
            if (!fluid.isEmpty()) {
                // Fluid vertices are shifted by the containing 16-block section's offset from the
                // scene origin.
                int cx = pos.getX() & ~15, cy = pos.getY() & ~15, cz = pos.getZ() & ~15;
                int ox = cx - origin.getX(), oy = cy - origin.getY(), oz = cz - origin.getZ();
                fluids.tesselate(level, pos, layer -> {
                    // The offset is set each time a mesh is handed out, because the mesh may be
                    // created right here.
                    Mesh mesh = mesh(ClientCompat.layerType(layer));
                    mesh.offset(ox, oy, oz);
                    return mesh;
                }, state, fluid);
                // Reset so block quads bake origin-relative again.
                for (Mesh mesh : meshes.values()) mesh.offset(0, 0, 0);
            }
            // A block holding a fluid can also have a model, so both parts can run for one
            // position.
            if (state.getRenderShape() == RenderShape.MODEL) {
                blocks.tesselateBlock((x, y, z, quad, instance) ->
                        mesh(ClientCompat.layerType(quad.materialInfo().layer()))
                            .putBlockBakedQuad(x, y, z, quad, instance),
                    pos.getX() - origin.getX(), pos.getY() - origin.getY(), pos.getZ() - origin.getZ(),
                    level, pos, state, models.getBlockStateModelSet().get(state), state.getSeed(pos));
            }
            // The position is copied because pos is reused for the next visit.
            if (state.hasBlockEntity() && level.getBlockEntity(pos) != null)
                blockEntities.add(pos.immutable());
        });
    }

    private static RenderType fluidLayer(FluidState fluid) {
        return ClientCompat.fluidLayer(fluid);
    }

    private Mesh mesh(RenderType type) {
        // Meshes are created lazily, so layers with no geometry have no entry and submit skips
        // them.
        return meshes.computeIfAbsent(type, t -> new Mesh());
    }

    /** Replay every layer's baked geometry into the queue. */
    void submit(SubmitNodeCollector queue, Matrix4f pose, Matrix3f normalMatrix) {
        // Replay follows LAYERS, not map order. A mesh keyed by a type outside LAYERS is never
        // submitted.
        for (RenderType layer : LAYERS) {
            Mesh mesh = meshes.get(layer);
            if (mesh == null) continue;
            // Identity PoseStack: Mesh.replay applies the supplied pose itself.
            queue.submitCustomGeometry(new PoseStack(), layer, (matrices, out) ->
                mesh.replay(out, pose, normalMatrix));
        }
    }

    /** Vertex data for one render layer, stored relative to the scene origin. */
    static final class Mesh implements VertexConsumer {
        /** xyz, packed color, u v, packed light, nx ny nz = 10 floats per vertex. */
        private float[] data = new float[4096];
        /**
         * This is the count of floats in use, always a multiple of STRIDE.
         */
        private int floats;
        /** Offset added to incoming positions. */
        private float ox, oy, oz;

        /**
         * The offset stays in effect until it is set again.
         */
        void offset(float x, float y, float z) { ox = x; oy = y; oz = z; }

        private void grow() {
            // Growth ensures room for one whole vertex, doubling the array when needed.
            if (floats + STRIDE > data.length) data = Arrays.copyOf(data, data.length * 2);
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            // Defaults let vertices without color, light or normal calls still replay. Slots 4, 5,
            // 7 and 9 stay 0 in a fresh array until set.
            grow();
            data[floats] = x + ox; data[floats + 1] = y + oy; data[floats + 2] = z + oz;
            data[floats + 3] = Float.intBitsToFloat(0xFFFFFFFF); // rgba default white
            // Unpacked by replay, this is 240 in both the low and the high 16 bits.
            data[floats + 6] = Float.intBitsToFloat(15728880); // light default full bright
            data[floats + 8] = 1.0F; // ny default
            floats += STRIDE;
            return this;
        }

        /**
         * This is the index of the latest vertex. The setters must follow addVertex, because
         * before any vertex it is -10.
         */
        private int last() { return floats - STRIDE; }

        @Override public VertexConsumer setColor(int r, int g, int b, int a) {
            // Stored as the bits of a packed 0xAARRGGBB int.
            data[last() + 3] = Float.intBitsToFloat((a << 24) | (r << 16) | (g << 8) | b); return this;
        }
        @Override public VertexConsumer setUv(float u, float v) {
            data[last() + 4] = u; data[last() + 5] = v; return this;
        }
        /**
         * The overlay coordinates are not stored.
         */
        public VertexConsumer setUv1(int u, int v) { return this; }
        @Override public VertexConsumer setUv2(int u, int v) {
            // Replay reverses this packing with & 0xFFFF and >>> 16.
            data[last() + 6] = Float.intBitsToFloat((u & 0xFFFF) | (v << 16)); return this;
        }
        @Override public VertexConsumer setColor(int argb) {
            // The unsigned shift keeps alpha within 0..255 for colors with the top bit set.
            return setColor((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, argb >>> 24);
        }
        public VertexConsumer setUv3(float u, float v) { return this; }
        public VertexConsumer setLineWidth(float width) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) {
            data[last() + 7] = x; data[last() + 8] = y; data[last() + 9] = z; return this;
        }

        /** Emits every stored vertex into {@code out}, with its position transformed by
            {@code pose} and its normal by {@code normal}. */
        void replay(VertexConsumer out, Matrix4f pose, Matrix3f normal) {
            // These scratch vectors are reused for every vertex.
            Vector4f p = new Vector4f();
            Vector3f n = new Vector3f();
            for (int i = 0; i < floats; i += STRIDE) {
                // A w of 1 lets the pose's translation apply.
                pose.transform(p.set(data[i], data[i + 1], data[i + 2], 1.0F));
                // Normals go through the 3x3 matrix only and are not renormalised.
                normal.transform(n.set(data[i + 7], data[i + 8], data[i + 9]));
                // Raw bits reverse the intBitsToFloat packing used when storing.
                int rgba = Float.floatToRawIntBits(data[i + 3]);
                int light = Float.floatToRawIntBits(data[i + 6]);
                out.addVertex(p.x, p.y, p.z)
                   .setColor((rgba >> 16) & 0xFF, (rgba >> 8) & 0xFF, rgba & 0xFF, rgba >>> 24)
                   .setUv(data[i + 4], data[i + 5])
                   .setUv2(light & 0xFFFF, light >>> 16)
                   .setNormal(n.x, n.y, n.z);
            }
        }

        private static final int STRIDE = 10;
    }
}
