/*
 * Connects the client side of the portal system. init installs handle as the network's client
 * handler, which sends sync and entity-travel payloads to ClientPortals. tick runs the per-tick
 * updates in a fixed order, ClientPortals first, then handles reset-key presses. disconnected
 * clears the portal index, the ambience hums and the cached render scenes.
 */
package dev.ixnevia.client;

import dev.ixnevia.IxneVia;
import dev.ixnevia.client.render.PortalRenderer;
import dev.ixnevia.network.EntityTravelPayload;
import dev.ixnevia.network.ModNetwork;
import dev.ixnevia.network.PortalSyncPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client-only wiring: payloads from the server, the reset key, and the per-tick client updates.
 */
public final class PortalGunClient {

    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(IxneVia.id("main"));

    /**
     * 82 (GLFW's R) is only the default key code; players can rebind it.
     */
    public static final KeyMapping RESET_KEY = new KeyMapping("key.ixnevia.reset_portals",
            82, CATEGORY);

    private PortalGunClient() {}

    public static void init() {
        ModNetwork.clientHandler = PortalGunClient::handle;
    }

    /**
     * Payloads of any other type are ignored.
     */
    private static void handle(CustomPacketPayload payload) {
        if (payload instanceof PortalSyncPayload sync) {
            ClientPortals.onSync(sync);
        } else if (payload instanceof EntityTravelPayload travel) {
            ClientPortals.onEntityTravel(travel);
        }
    }

    public static void tick() {
        ClientPortals.tick();
        ClientTravel.tick();
        PortalAmbience.tick();
        ClientGun.tick();

        // The loop handles every queued press, so two presses between ticks call resetPressed
        // twice.
        while (RESET_KEY.consumeClick()) {
            ClientGun.resetPressed();
        }
    }

    public static void disconnected() {
        ClientPortals.disconnected();
        PortalAmbience.disconnected();
        PortalRenderer.clear();
    }
}
