// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
	public static final BooleanProperty POWERED = BooleanProperty.create("powered");
	public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

	private BlockStateProperties() {
	}
}
