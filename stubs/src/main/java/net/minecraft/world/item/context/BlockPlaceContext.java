// Stand-in for Minecraft's BlockPlaceContext: where and how a block is being placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.hitResult());
	}

	/** The clicked block if it can be replaced (air), else the one in front of the clicked face. */
	@Override
	public BlockPos getClickedPos() {
		BlockPos clicked = super.getClickedPos();
		return getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(getClickedFace());
	}

	/** The direction the player looks most nearly along. */
	public Direction getNearestLookingDirection() {
		var look = getPlayer() == null ? null : getPlayer().getLookAngle();
		return look == null ? Direction.NORTH : Direction.getApproximateNearest(look.x, look.y, look.z);
	}
}
