// Stand-in for blaze3d's CommandEncoder: opens render passes and clears textures.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

public class CommandEncoder {
	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colour, Optional<Integer> clearColour,
									   @Nullable GpuTextureView depth, OptionalDouble clearDepth) {
		clearColour.ifPresent(colour.texture()::clear);
		return new RenderPass(colour);
	}

	/**
	 * clearDepth is ignored here; the real encoder clears depth to that value.
	 */
	public void clearColorAndDepthTextures(GpuTexture colour, int argb, GpuTexture depth, double clearDepth) {
		colour.clear(argb);
		depth.clear(0);
	}
}
