// Stand-in for blaze3d's TextureTarget: an off-screen render target.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
	public TextureTarget(String label, int width, int height, boolean useDepth) {
		super(label, width, height);
	}
}
