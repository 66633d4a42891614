/*
 * Runs after vanilla places the client camera at its entity each frame. It passes the camera's
 * position and angles to ClientTravel.fixCamera and, when a fix comes back, overwrites them with
 * the fixed values.
 */
package dev.ixnevia.mixin.client;

import dev.ixnevia.client.ClientTravel;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After the camera is aligned with its entity, moves and turns it when the view passes through a portal.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {
	/**
	 * Shadowed so the hook can read the camera's private yaw and pitch.
	 */
	@Shadow
	private float yRot;

	@Shadow
	private float xRot;

	@Shadow
	public abstract Vec3 position();

	@Shadow
	protected abstract void setPosition(double x, double y, double z);

	@Shadow
	protected abstract void setRotation(float yaw, float pitch);

	/**
	 * Injecting at TAIL means the fix starts from vanilla's final placement. A null fix leaves the
	 * camera as it is.
	 */
	@Inject(method = "alignWithEntity", at = @At("TAIL"))
	private void ixnevia$throughPortal(float partialTick, CallbackInfo ci) {
		ClientTravel.CameraFix fix = ClientTravel.fixCamera(position(), yRot, xRot);
		if (fix != null) {
			this.setRotation(fix.yaw(), fix.pitch());
			this.setPosition(fix.position().x, fix.position().y, fix.position().z);
		}
	}
}
