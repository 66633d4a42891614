// Stand-in for Minecraft's Orientation: which way a redstone update travels (never given by the stand-in).
package net.minecraft.world.level.redstone;

public final class Orientation {
	private Orientation() {
	}
}
