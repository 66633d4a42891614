// Stand-in for Minecraft's BlockStateModel: the quads of a block state.
package net.minecraft.client.renderer.block.model;

import java.util.List;

public record BlockStateModel(List<BakedQuad> quads) {
}
