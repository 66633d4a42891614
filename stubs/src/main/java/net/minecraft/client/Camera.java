// Stand-in for Minecraft's Camera: placed at its entity's eyes, looking along its view.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private Entity entity;

	/**
	 * Always places the camera at the entity's eyes. The real setup also takes third-person flags
	 * and can move the camera back from the entity.
	 */
	public void setup(Entity entity, float partialTick) {
		this.entity = entity;
		alignWithEntity(partialTick);
	}

	private void alignWithEntity(float partialTick) {
		setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
		setPosition(Mth.lerp(partialTick, entity.xo, entity.getX()),
				Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
				Mth.lerp(partialTick, entity.zo, entity.getZ()));
	}

	public Vec3 position() {
		return position;
	}

	protected void setPosition(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	protected void setRotation(float yaw, float pitch) {
		yRot = yaw;
		xRot = pitch;
	}

	/** Turns the view's forward (0, 0, -1) into the look direction. */
	public Quaternionf rotation() {
		return new Quaternionf().rotationYXZ((float) Math.PI - yRot * Mth.DEG_TO_RAD, -xRot * Mth.DEG_TO_RAD, 0);
	}
}
