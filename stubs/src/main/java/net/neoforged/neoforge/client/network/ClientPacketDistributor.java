// Stand-in for NeoForge's ClientPacketDistributor: sends payloads to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
	private ClientPacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload) {
		// Decodes the payload and runs its server handler at once, unlike NeoForge, which sends it
		// over the connection.
		PacketDistributor.deliver(PayloadRegistrar.TO_SERVER.get(payload.type().id()), payload,
				() -> Minecraft.getInstance().getConnection().serverPlayer());
	}
}
