// Stand-in for Minecraft's GameRenderer: the main target, the camera, picking, and a frame: the level, then the HUD.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class GameRenderer {
	/**
	 * Used for blocks and entities alike, whereas Minecraft reads the player's interaction range
	 * attributes, by default 4.5 for blocks and 3 for entities.
	 */
	private static final double REACH = 4.5;
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();
	/**
	 * Fixed at 854 by 480, whereas Minecraft's main target follows the window size.
	 */
	private final RenderTarget mainTarget = new TextureTarget("Main", 854, 480, true);
	private final FeatureRenderDispatcher featureRenderDispatcher = new FeatureRenderDispatcher();
	/** The HUD of the last frame. */
	public GuiGraphicsExtractor lastGui;

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public RenderTarget mainRenderTarget() {
		return mainTarget;
	}

	public Camera mainCamera() {
		return mainCamera;
	}

	public FeatureRenderDispatcher featureRenderDispatcher() {
		return featureRenderDispatcher;
	}

	/** What the player's crosshair is on: the nearer of the block and the entity within reach. */
	public HitResult pick() {
		Entity player = minecraft.player;
		Vec3 eye = player.getEyePosition();
		Vec3 end = eye.add(player.getLookAngle().scale(REACH));
		HitResult block = minecraft.level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		EntityHitResult entity = ProjectileUtil.getEntityHitResult(minecraft.level, player, eye, end, new AABB(eye, end).inflate(1),
				e -> e.isPickable() && e.isAlive(), 0);
		boolean entityNearer = entity != null && (block.getType() == HitResult.Type.MISS
				|| entity.getLocation().distanceToSqr(eye) < block.getLocation().distanceToSqr(eye));
		return entityNearer ? entity : block;
	}

	/** Draws one frame: the level from the camera, then the HUD. */
	public void render(DeltaTracker delta) {
		float partialTick = delta.getGameTimeDeltaPartialTick(false);
		mainCamera.setup(minecraft.player, partialTick);
		CameraRenderState camera = new CameraRenderState();
		camera.pos = mainCamera.position();
		camera.initialized = true;
		camera.viewRotationMatrix = new Matrix4f().rotation(mainCamera.rotation().conjugate());
		// The field of view is fixed at 70 degrees, where Minecraft takes it from the options.
		camera.projectionMatrix = new Matrix4f().perspective((float) Math.toRadians(70), mainTarget.width / (float) mainTarget.height, 0.05F, 1024);
		minecraft.levelRenderer.render(null, delta, false, camera, camera.viewRotationMatrix, null, new Vector4f(), true);
		lastGui = new GuiGraphicsExtractor(mainTarget.width / 2, mainTarget.height / 2);
		minecraft.gui.render(lastGui, delta);
	}
}
