// Stand-in for Minecraft's Abilities: flying and creative-mode flags.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean flying;
	public boolean instabuild;
}
