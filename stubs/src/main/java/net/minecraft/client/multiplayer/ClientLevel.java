// Stand-in for Minecraft's ClientLevel: the client's own level object with its own entities by id; it reads the
// server level's blocks, and keeps client copies of block entities loaded from their update tags.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
	private final ServerLevel source;

	public ClientLevel(ServerLevel source) {
		super(source.dimension(), source.blocksForClient(), true);
		this.source = source;
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		BlockState state = getBlockState(pos);
		BlockEntity copy = blockEntities.get(pos);
		if (copy != null && copy.getBlockState().getBlock() == state.getBlock()) return copy;
		BlockEntity original = source.getBlockEntity(pos);
		if (original == null || !(state.getBlock() instanceof EntityBlock block)) return null;
		copy = block.newBlockEntity(pos, state);
		copy.setLevel(this);
		copy.loadCustomOnly(original.getUpdateTag(RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
		blockEntities.put(pos, copy);
		return copy;
	}

	/** Drops the copy when its block changes, so the next read loads the server's current update tag. */
	public void blockEntityChanged(BlockPos pos) {
		blockEntities.remove(pos);
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public void tick() {
		gameTime++;
		tickEntities();
	}
}
