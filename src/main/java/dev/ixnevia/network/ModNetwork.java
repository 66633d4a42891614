/*
 * Holds the tables of the mod's packets, which the loader entrypoints iterate to register. Each
 * server-bound entry pairs a type and codec with a handler that gets the payload and the sending
 * player; two of the three handlers hand straight off to PortalGunItem. Client-bound entries carry
 * no handler, because all of them go through the single replaceable clientHandler.
 */
package dev.ixnevia.network;

import dev.ixnevia.IxneVia;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalTravel;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * The mod's client-to-server and server-to-client packets, registered by the loader entrypoints.
 */
public final class ModNetwork {

	/**
	 * One server-bound packet: its type, its codec, and the server-side action run with the
	 * decoded payload and the player who sent it.
	 */
	public record ServerBound<T extends CustomPacketPayload>(
			CustomPacketPayload.Type<T> type,
			StreamCodec<RegistryFriendlyByteBuf, T> codec,
			BiConsumer<T, ServerPlayer> handler) {
	}

	public record ClientBound<T extends CustomPacketPayload>(
			CustomPacketPayload.Type<T> type,
			StreamCodec<RegistryFriendlyByteBuf, T> codec) {
	}

	/**
	 * List.of makes this table immutable, so the packet set is fixed once the class loads.
	 */
	public static final List<ServerBound<?>> SERVER_BOUND = List.of(
			new ServerBound<>(FirePayload.TYPE, FirePayload.CODEC,
					(packet, player) -> PortalGunItem.fire(player, packet.color())),
			new ServerBound<>(ResetPortalsPayload.TYPE, ResetPortalsPayload.CODEC,
					(packet, player) -> PortalGunItem.reset(player)),
			new ServerBound<>(PlayerTravelPayload.TYPE, PlayerTravelPayload.CODEC,
					ModNetwork::playerTravelled));

	public static final List<ClientBound<?>> CLIENT_BOUND = List.of(
			new ClientBound<>(PortalSyncPayload.TYPE, PortalSyncPayload.CODEC),
			new ClientBound<>(EntityTravelPayload.TYPE, EntityTravelPayload.CODEC));

	private ModNetwork() {
	}

	/**
	 * The portal is looked up by gun UUID and colour in the index of the level the player is in
	 * now. If it is not there, the report is logged and dropped. Otherwise the client-reported
	 * position, velocity and facing go to PortalTravel.acceptPlayerTravel along with the frame
	 * that was found.
	 */
	private static void playerTravelled(PlayerTravelPayload packet, ServerPlayer player) {
		PortalFrame frame = PortalIndex.of(player.level()).find(packet.gun(), packet.color());
		if (frame == null) {
			IxneVia.LOG.warn("Portal travel from {} through unknown portal {}",
					player.getName().getString(), packet.color());
			return;
		}
		PortalTravel.acceptPlayerTravel(
				player, frame, packet.position(), packet.velocity(), packet.yaw(), packet.pitch());
	}

	/**
	 * The handler for server-to-client payloads on the client. Does nothing until it is replaced.
	 */
	public static Consumer<CustomPacketPayload> clientHandler = payload -> {
	};
}
