// Stand-in for blaze3d's GpuTexture: no GPU; it records what is drawn into it and what it was cleared to.
package com.mojang.blaze3d.textures;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.rendertype.RenderType;

public class GpuTexture {
	/** A drawn vertex: position, ARGB colour and texture coordinates. */
	public static final class Vertex {
		public float x, y, z, u, v;
		public int color = -1;
	}

	/** One draw call: its render type and vertices. */
	public record Draw(RenderType type, List<Vertex> vertices) {
	}

	private final String label;
	public final List<Draw> draws = new ArrayList<>();
	/** The ARGB colour of the last clear, or null if never cleared. */
	public Integer clearColor;

	public GpuTexture(String label) {
		this.label = label;
	}

	public void clear(int argb) {
		draws.clear();
		clearColor = argb;
	}

	@Override
	public String toString() {
		return label;
	}
}
