// Stand-in for Minecraft's BlockColors: tints of block models (none in the stand-in).
package net.minecraft.client.color.block;

public class BlockColors {
}
