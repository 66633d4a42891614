// Stand-in for Minecraft's ServerLevel: the server's copy of a dimension, which ticks entities and block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, new HashMap<>(), false);
		this.server = server;
	}

	/** The block map the client level reads, as the integrated client sees the server's world. */
	public java.util.Map<BlockPos, BlockState> blocksForClient() {
		return blocks;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public List<ServerPlayer> players() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
		return players;
	}

	@Nullable
	public Entity getEntity(UUID id) {
		for (Entity e : entities) if (e.getUUID().equals(id) && !e.isRemoved()) return e;
		return null;
	}

	public int sendParticles(ParticleOptions options, double x, double y, double z, int count,
							 double dx, double dy, double dz, double speed) {
		particles.add(new Particles(options, x, y, z, count));
		return count;
	}

	/** A changed block drops the client's copy of its block entity; a block entity's data reaches it only through its update packet. */
	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
		Minecraft client = Minecraft.getInstance();
		if (client.level == null || !client.level.dimension().equals(dimension())) return;
		if (old.getBlock() != now.getBlock()) client.level.blockEntityChanged(pos);
		BlockEntity be = getBlockEntity(pos);
		Packet<ClientGamePacketListener> packet = be == null ? null : be.getUpdatePacket();
		if (packet != null) packet.handle(client.getConnection());
	}

	/** Ticks the entities, then the tickers the blocks hand out, then sends changed synced data to the client copies. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		gameTime++;
		tickEntities();
		for (BlockEntity be : List.copyOf(blockEntities.values())) {
			BlockState state = getBlockState(be.getBlockPos());
			if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
			BlockEntityTicker ticker = block.getTicker(this, state, be.getType());
			if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
		}
		ClientLevel client = Minecraft.getInstance().level;
		for (Entity e : entities) {
			var changes = e.getEntityData().packDirty();
			Entity copy = client == null || !client.dimension().equals(dimension()) ? null : client.getEntity(e.getId());
			if (copy != null && !changes.isEmpty()) copy.getEntityData().assignValues(changes);
		}
	}
}
