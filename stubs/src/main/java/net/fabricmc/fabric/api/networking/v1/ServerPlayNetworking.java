// Stand-in for Fabric's ServerPlayNetworking: receivers of client payloads, and sending to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import standin.launch.Wire;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(type.id(), handler);
	}

	public static Map<Identifier, PlayPayloadHandler<?>> receivers() {
		return RECEIVERS;
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		// The player argument is ignored: the payload goes at once to the single client in this
		// stub, while Fabric sends it on that player's connection.
		ClientPlayNetworking.receive(Wire.transfer(payload, PayloadTypeRegistry.clientboundPlay().codec(payload.type())));
	}

	/** A payload from the client of the given player, already decoded. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(T payload, ServerPlayer player) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		if (handler == null) throw new IllegalStateException("No server receiver for " + payload.type().id());
		handler.receive(payload, () -> player);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	@FunctionalInterface
	public interface Context {
		ServerPlayer player();
	}
}
