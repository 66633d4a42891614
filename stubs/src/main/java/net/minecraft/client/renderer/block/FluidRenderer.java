// Stand-in for Minecraft's FluidRenderer (the stand-in has no fluids, so nothing is drawn).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class FluidRenderer {
	public FluidRenderer(FluidStateModelSet models) {
	}

	public void tesselate(BlockGetter level, BlockPos pos, Function<ChunkSectionLayer, VertexConsumer> output, BlockState state, FluidState fluid) {
	}
}
