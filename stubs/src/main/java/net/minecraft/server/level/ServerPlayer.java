// Stand-in for Minecraft's ServerPlayer: the server's copy of a player, moved by what its client reports.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.connection = new ServerGamePacketListenerImpl(this);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	/** Moves the player into another level, as a portal or a command would. */
	public void changeDimension(ServerLevel to) {
		level().entities().remove(this);
		setLevel(to);
		to.addFreshEntity(this);
	}

	/** The client moves its player; the server copy only follows. */
	@Override
	protected boolean isControlledByLocalInstance() {
		return false;
	}

	/** Takes the move the client reported, with the fall damage it brings. */
	public void doCheckFallDamage(double dy, boolean onGround) {
		setOnGround(onGround);
		checkFallDamage(dy, onGround);
	}
}
