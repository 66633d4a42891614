// Stand-in for NeoForge's PacketDistributor: sends payloads to a player's client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.launch.Wire;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		deliver(PayloadRegistrar.TO_CLIENT.get(payload.type().id()), payload, () -> Minecraft.getInstance().player);
	}

	/** Encodes and decodes the payload with its registered codec, then hands it to its handler. */
	@SuppressWarnings("unchecked")
	public static void deliver(PayloadRegistrar.Registration<?> registration, CustomPacketPayload payload,
							   net.neoforged.neoforge.network.handling.IPayloadContext context) {
		if (registration == null) throw new IllegalStateException("Payload type not registered: " + payload.type().id());
		registration.handle(Wire.transfer(payload, (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec()), context);
	}
}
