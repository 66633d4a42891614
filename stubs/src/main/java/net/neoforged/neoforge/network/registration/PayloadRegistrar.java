// Stand-in for NeoForge's PayloadRegistrar: the codec and handler of each payload type, per direction.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	public static final Map<Identifier, Registration<?>> TO_SERVER = new LinkedHashMap<>();
	public static final Map<Identifier, Registration<?>> TO_CLIENT = new LinkedHashMap<>();

	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		@SuppressWarnings("unchecked")
		public void handle(CustomPacketPayload payload, IPayloadContext context) {
			handler.handle((T) payload, context);
		}
	}

	/**
	 * Returns this same registrar unchanged, unlike NeoForge, whose optional() gives a registrar
	 * marking later payloads as not required on the other side.
	 */
	public PayloadRegistrar optional() {
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(TO_SERVER, type, new Registration<>(codec, handler));
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(TO_CLIENT, type, new Registration<>(codec, handler));
	}

	private PayloadRegistrar add(Map<Identifier, Registration<?>> map, CustomPacketPayload.Type<?> type, Registration<?> registration) {
		if (map.putIfAbsent(type.id(), registration) != null) throw new IllegalArgumentException("Payload type " + type.id() + " registered twice");
		return this;
	}
}
