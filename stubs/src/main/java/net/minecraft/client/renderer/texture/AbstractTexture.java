// Stand-in for Minecraft's AbstractTexture: a GPU texture known to the texture manager.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class AbstractTexture {
	protected GpuTexture texture;
	protected GpuTextureView textureView;

	public GpuTexture getTexture() {
		return texture;
	}
}
