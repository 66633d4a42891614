// Stand-in for blaze3d's RenderTarget: a colour and a depth texture of one size.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class RenderTarget {
	public final int width;
	public final int height;
	private final GpuTextureView colour;
	private final GpuTextureView depth;

	/**
	 * Both textures always exist here; the real target can omit depth and resize.
	 */
	protected RenderTarget(String label, int width, int height) {
		this.width = width;
		this.height = height;
		colour = new GpuTextureView(new GpuTexture(label + " / colour"));
		depth = new GpuTextureView(new GpuTexture(label + " / depth"));
	}

	public GpuTexture getColorTexture() {
		return colour.texture();
	}

	public GpuTextureView getColorTextureView() {
		return colour;
	}

	public GpuTexture getDepthTexture() {
		return depth.texture();
	}

	public GpuTextureView getDepthTextureView() {
		return depth;
	}
}
