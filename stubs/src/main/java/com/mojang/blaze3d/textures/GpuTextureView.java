// Stand-in for blaze3d's GpuTextureView: a view of a texture, what render passes draw to.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture) {
}
