// Stand-in for Minecraft's block state models: the stand-in bakes each state's model from its shape's boxes.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BlockStateModelSet {
	public BlockStateModel get(BlockState state) {
		List<BakedQuad> quads = new ArrayList<>();
		// Makes one quad per side of each shape box, all solid, instead of reading Minecraft's
		// model files.
		for (AABB box : state.getShape(null, BlockPos.of(0)).toAabbs()) {
			for (Direction side : Direction.values()) quads.add(BakedQuad.face(box, side, ChunkSectionLayer.SOLID));
		}
		return new BlockStateModel(quads);
	}
}
