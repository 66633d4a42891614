// Stand-in for Minecraft's ModelBlockRenderer: hands each quad of a block's model to the output, full bright and untinted.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.renderer.block.model.QuadInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
	public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors colors) {
	}

	@FunctionalInterface
	public interface QuadOutput {
		void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
	}

	public void tesselateBlock(QuadOutput output, float x, float y, float z, BlockGetter level, BlockPos pos,
							   BlockState state, BlockStateModel model, long seed) {
		// Every quad is output untinted and full bright, with no face culling or ambient occlusion
		// as in Minecraft.
		for (BakedQuad quad : model.quads()) output.put(x, y, z, quad, new QuadInstance(0xFFFFFFFF, 0x00F000F0));
	}
}
