// Stand-in for Minecraft's QuadInstance: the tint and light a quad is drawn with.
package net.minecraft.client.renderer.block.model;

public record QuadInstance(int color, int light) {
}
