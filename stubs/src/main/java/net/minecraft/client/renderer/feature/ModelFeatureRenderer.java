// Stand-in for Minecraft's ModelFeatureRenderer: only its crumbling overlay type, which the stand-in never draws.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
	private ModelFeatureRenderer() {
	}

	/** The block-breaking overlay of a block entity. */
	public record CrumblingOverlay(int progress) {
	}
}
