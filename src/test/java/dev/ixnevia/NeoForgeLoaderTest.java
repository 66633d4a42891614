/*
 * Runs the loader test on NeoForge and checks payloads against NeoForge's own registrar maps.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import standin.launch.Host;

/** The mod on NeoForge (job 2). */
class NeoForgeLoaderTest extends LoaderTest {
    @Override
    Host.Loader loader() {
        return Host.Loader.NEOFORGE;
    }

    @Override
    void assertPayloadsWired(List<Identifier> toServer, List<Identifier> toClient) {
        // List.copyOf keeps the map's key order, so both membership and registration order are
        // checked.
        assertEquals(toServer, List.copyOf(PayloadRegistrar.TO_SERVER.keySet()));
        assertEquals(toClient, List.copyOf(PayloadRegistrar.TO_CLIENT.keySet()));
    }
}
