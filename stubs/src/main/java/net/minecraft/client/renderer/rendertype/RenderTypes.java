// Stand-in for Minecraft's RenderTypes: the render types the mod draws with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
	private static final RenderType SOLID_MOVING_BLOCK = new RenderType("solid_moving_block", null);
	private static final RenderType CUTOUT_MOVING_BLOCK = new RenderType("cutout_moving_block", null);
	private static final RenderType TRANSLUCENT_MOVING_BLOCK = new RenderType("translucent_moving_block", null);
	private static final RenderType DEBUG_QUADS = new RenderType("debug_quads", null);
	private static final RenderType LIGHTNING = new RenderType("lightning", null);

	private RenderTypes() {
	}

	public static RenderType solidMovingBlock() {
		return SOLID_MOVING_BLOCK;
	}

	public static RenderType cutoutMovingBlock() {
		return CUTOUT_MOVING_BLOCK;
	}

	public static RenderType translucentMovingBlock() {
		return TRANSLUCENT_MOVING_BLOCK;
	}

	public static RenderType debugQuads() {
		return DEBUG_QUADS;
	}

	public static RenderType lightning() {
		return LIGHTNING;
	}

	/**
	 * Makes a new record each call, where Minecraft caches one per texture; records still compare
	 * equal by name and texture.
	 */
	public static RenderType entityCutout(Identifier texture) {
		return new RenderType("entity_cutout", texture);
	}

	public static RenderType entityTranslucent(Identifier texture) {
		return new RenderType("entity_translucent", texture);
	}

	public static RenderType text(Identifier texture) {
		return new RenderType("text", texture);
	}
}
