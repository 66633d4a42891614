// Stand-in for Minecraft's BlockEntityRenderState: what a frame knows of a block entity.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
	public BlockPos blockPos;
	public BlockState blockState;
	public BlockEntityType<?> blockEntityType;
	/**
	 * Stays full bright because extractBase never sets it from the level, unlike Minecraft's.
	 */
	public int lightCoords = 0x00F000F0;

	public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state) {
		state.blockPos = blockEntity.getBlockPos();
		state.blockState = blockEntity.getBlockState();
		state.blockEntityType = blockEntity.getType();
	}
}
