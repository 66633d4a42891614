// Stand-in for blaze3d's VertexConsumer: takes vertices one attribute at a time.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.QuadInstance;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int r, int g, int b, int a);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setUv2(int u, int v);

	VertexConsumer setNormal(float x, float y, float z);

	default VertexConsumer setColor(int argb) {
		return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
	}

	default VertexConsumer setColor(float r, float g, float b, float a) {
		return setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
	}

	default VertexConsumer setLight(int packed) {
		return setUv2(packed & 0xFFFF, packed >>> 16);
	}

	/** The four corners of a block model quad, placed at (x, y, z). */
	default void putBlockBakedQuad(float x, float y, float z, BakedQuad quad, QuadInstance instance) {
		for (int i = 0; i < 4; i++) {
			float[] v = quad.vertex(i);
			addVertex(x + v[0], y + v[1], z + v[2]).setColor(instance.color()).setUv(v[3], v[4]).setLight(instance.light())
					.setNormal(quad.direction().getStepX(), quad.direction().getStepY(), quad.direction().getStepZ());
		}
	}
}
