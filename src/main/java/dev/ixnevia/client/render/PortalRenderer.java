package dev.ixnevia.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixnevia.client.ClientCompat;
import dev.ixnevia.client.ClientPortals;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.portal.PortalIndex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the portals: linked portals near the camera show their partner's surroundings through
 * the opening, the others a closed surface, and every portal gets a rim. The geometry lives in
 * {@link OpeningMesh}.
 */
public final class PortalRenderer {

    /** Beyond this distance even a linked portal draws closed. */
    private static final double VIEW_DISTANCE = 96;
    /** Scenes rendered per frame, nearest first. */
    private static final int MAX_VIEWS = 4;

    /**
     * Keyed by the partner portal, whose surroundings the scene holds.
     */
    private static final Map<Portal, PortalScene> scenes = new HashMap<>();
    private static int frameCounter;

    private PortalRenderer() {}

    public static void render(Camera camera, Matrix4f view, Matrix4f projection, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        PortalIndex portals = ClientPortals.index();
        if (level == null) return;

        // Counted even when there are no portals, so scenes still age out and are dropped after
        // the last portal disappears.
        frameCounter++;
        dropUnusedScenes(portals);
        if (portals.isEmpty()) return;

        Vec3 cam = camera.position();
        Frustum frustum = new Frustum(view, projection);
        frustum.prepare(cam.x, cam.y, cam.z);

        // Only portals whose front faces the camera and that are inside the frustum.
        List<PortalFrame> visible = new ArrayList<>();
        for (PortalFrame frame : portals.frames()) {
            // Skips portals seen from behind or edge-on, with the camera on or behind the wall
            // plane.
            if (frame.depth(cam) <= 0.001) continue;
            if (!frustum.isVisible(frame.portal.frontBox(0.05))) continue;
            visible.add(frame);
        }
        // Nearest first, so the view budget goes to the closest portals.
        visible.sort(Comparator.comparingDouble(f -> f.center.distanceToSqr(cam)));

        int views = 0;
        for (PortalFrame frame : visible) {
            // Only linked portals within VIEW_DISTANCE use the budget; a fifth such portal draws
            // closed however near it is.
            boolean see = frame.linked() && views < MAX_VIEWS
                    && frame.center.distanceTo(cam) < VIEW_DISTANCE;
            if (see) {
                views++;
                PortalScene scene = scenes.computeIfAbsent(frame.partner().portal, PortalScene::new);
                scene.lastUsed = frameCounter;
                scene.refreshIfChanged(level, (int) level.getGameTime());

                // The view target is cleared to the sky colour at the partner portal.
                ViewTarget.begin(ClientCompat.skyColor(level, frame.partner().center, partialTick));
                drawView(mc, level, frame, scene, cam, partialTick);
                ViewTarget.end();
                OpeningMesh.drawView(frame, cam, view, projection);
            } else {
                OpeningMesh.drawClosed(frame, cam, level.getGameTime() + partialTick);
            }
            // The rim is drawn last so it covers the edge of either surface.
            OpeningMesh.drawRim(frame, cam, level.getGameTime() + partialTick);
        }
    }

    /**
     * Maps world positions around the exit portal to camera-relative positions behind the
     * entrance, using the exit frame's vector transform.
     */
    private static Matrix4f throughPortal(PortalFrame entrance, Vec3 cam) {
        PortalFrame exit = entrance.partner();
        Vec3 x = exit.transformVector(new Vec3(1, 0, 0));
        Vec3 y = exit.transformVector(new Vec3(0, 1, 0));
        Vec3 z = exit.transformVector(new Vec3(0, 0, 1));
        Matrix4f m = new Matrix4f();
        // Applied right to left: move the exit centre to the origin, apply the exit's vector
        // transform, then place the result at the entrance, relative to the camera as OpeningMesh
        // does.
        m.translate((float) (entrance.center.x - cam.x), (float) (entrance.center.y - cam.y),
                (float) (entrance.center.z - cam.z));
        // JOML takes these arguments column by column, so the columns are the transformed unit
        // axes.
        m.mul(new Matrix4f(
                (float) x.x, (float) x.y, (float) x.z, 0,
                (float) y.x, (float) y.y, (float) y.z, 0,
                (float) z.x, (float) z.y, (float) z.z, 0,
                0, 0, 0, 1));
        m.translate((float) -exit.center.x, (float) -exit.center.y, (float) -exit.center.z);
        return m;
    }

    /**
     * Draws the partner's scene into the current target: its baked blocks, its block entities,
     * and the entities in front of the exit, all transformed through the portal.
     */
    private static void drawView(Minecraft mc, ClientLevel level, PortalFrame entrance, PortalScene scene,
                                 Vec3 cam, float partialTick) {
        Matrix4f world = throughPortal(entrance, cam);
        // The baked block geometry sits relative to scene.origin.
        Matrix4f blocks = new Matrix4f(world).translate(scene.origin.getX(), scene.origin.getY(), scene.origin.getZ());
        Matrix3f normals = new Matrix3f(world);

        SubmitNodeStorage queue = new SubmitNodeStorage();

        scene.submit(queue, blocks, normals);

        PortalFrame exit = entrance.partner();
        PoseStack pose = new PoseStack();
        // This pose takes absolute world coordinates, so block entities and entities below are
        // translated by their world position, not a camera-relative one.
        pose.last().pose().set(world);
        pose.last().normal().set(normals);

        // Entities up to 32 blocks in front of the exit, widened by 16 in every direction.
        AABB area = exit.portal.frontBox(32).inflate(16);
        List<Entity> inView = new ArrayList<>();
        for (Entity entity : level.getEntities((Entity) null, area, e -> true)) {
            // Uses the interpolated middle of the bounding box, so the test matches where the
            // entity is drawn this frame.
            Vec3 middle = new Vec3(
                    Mth.lerp(partialTick, entity.xOld, entity.getX()),
                    Mth.lerp(partialTick, entity.yOld, entity.getY()) + entity.getBbHeight() / 2,
                    Mth.lerp(partialTick, entity.zOld, entity.getZ()));
            // Skip entities behind the exit's wall.
            if (exit.depth(middle) < 0) continue;
            inView.add(entity);
        }

        BlockEntityRenderDispatcher blockEntities = mc.getBlockEntityRenderDispatcher();
        EntityRenderDispatcher entities = mc.getEntityRenderDispatcher();

        // The camera as seen from the exit side of the portal.
        CameraRenderState camera = new CameraRenderState();
        // Renderers that depend on camera position see the camera mapped to the exit side.
        camera.pos = entrance.transformPoint(cam);
        camera.initialized = true;

        for (BlockPos pos : scene.blockEntities) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be == null) continue;
            BlockEntityRenderState state = blockEntities.tryExtractRenderState(be, partialTick, null, false);
            if (state == null) continue;
            pose.pushPose();
            pose.translate(pos.getX(), pos.getY(), pos.getZ());
            blockEntities.submit(state, pose, queue, camera);
            pose.popPose();
        }

        for (Entity entity : inView) {
            EntityRenderState state = entities.extractEntity(entity, partialTick);
            // No shadows are drawn through the portal.
            state.shadowPieces.clear();
            pose.pushPose();
            pose.translate(state.x, state.y, state.z);
            entities.submit(state, camera, 0, 0, 0, pose, queue);
            pose.popPose();
        }

        ClientCompat.drawQueue(queue);
    }

    private static void dropUnusedScenes(PortalIndex portals) {
        Iterator<PortalScene> it = scenes.values().iterator();
        while (it.hasNext()) {
            PortalScene scene = it.next();
            // 600 frames without use drops a scene. This counts frames, not time, so at 60 fps it
            // is 10 seconds. The int subtraction stays correct across wraparound.
            if (frameCounter - scene.lastUsed > 600) it.remove();
        }
    }

    public static void clear() {
        scenes.clear();
    }
}
