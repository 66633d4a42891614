/*
 * Runs the shared LoaderTest checks with the Fabric loader and checks payload wiring there. For
 * each direction, the expected identifiers must equal both the codec keys in Fabric's payload type
 * registry and the receiver keys registered for that direction.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;

import standin.launch.Host;

/** The mod on Fabric (job 1). */
class FabricLoaderTest extends LoaderTest {
    @Override
    Host.Loader loader() {
        return Host.Loader.FABRIC;
    }

    @Override
    void assertPayloadsWired(List<Identifier> toServer, List<Identifier> toClient) {
        // Comparing lists makes order matter as well as contents.
        assertEquals(toServer, List.copyOf(PayloadTypeRegistry.serverboundPlay().codecs().keySet()));
        assertEquals(toClient, List.copyOf(PayloadTypeRegistry.clientboundPlay().codecs().keySet()));
        // Codecs alone are not enough: each payload also needs a receiver on the side it arrives
        // at.
        assertEquals(toServer, List.copyOf(ServerPlayNetworking.receivers().keySet()));
        assertEquals(toClient, List.copyOf(ClientPlayNetworking.receivers().keySet()));
    }
}
