// Stand-in for Fabric's ClientPlayNetworking: receivers of server payloads, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import standin.launch.Wire;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		// Silently replaces any earlier receiver for the same id. Fabric's version keeps the first
		// receiver and returns false.
		RECEIVERS.put(type.id(), handler);
	}

	public static Map<Identifier, PlayPayloadHandler<?>> receivers() {
		return RECEIVERS;
	}

	public static void send(CustomPacketPayload payload) {
		// Hands the payload to the server receivers within this same call, while Fabric sends it
		// over the network connection.
		ServerPlayNetworking.receive(Wire.transfer(payload, PayloadTypeRegistry.serverboundPlay().codec(payload.type())),
				Minecraft.getInstance().getConnection().serverPlayer());
	}

	/** A payload from the server, already decoded; one without a receiver is dropped, as the client would. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
		if (handler != null) handler.receive(payload, Minecraft::getInstance);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	@FunctionalInterface
	public interface Context {
		Minecraft client();
	}
}
