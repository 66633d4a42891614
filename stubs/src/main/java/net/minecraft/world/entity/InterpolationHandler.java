// Stand-in for Minecraft's InterpolationHandler: the client-side smoothing of server position updates (none here).
package net.minecraft.world.entity;

public class InterpolationHandler {
	public void cancel() {
	}
}
