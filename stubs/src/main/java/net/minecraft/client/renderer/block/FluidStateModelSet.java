// Stand-in for Minecraft's fluid models (the stand-in has no fluids).
package net.minecraft.client.renderer.block;

public class FluidStateModelSet {
}
