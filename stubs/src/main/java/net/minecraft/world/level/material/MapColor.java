// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public record MapColor(int col) {
	public static final MapColor QUARTZ = new MapColor(0xFFFCF5);
}
