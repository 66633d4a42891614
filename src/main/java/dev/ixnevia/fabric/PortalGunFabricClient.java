/*
 * Runs the client-only startup under Fabric. It starts the shared client code and adds its reset
 * key, then registers model layers and renderers for the turret, energy pellet and pedestal. It
 * also sets up receivers for every client-bound payload, and hooks a per-tick update, a crosshair
 * HUD layer and cleanup on disconnect.
 */
package dev.ixnevia.fabric;

import dev.ixnevia.IxneVia;
import dev.ixnevia.client.PortalCrosshair;
import dev.ixnevia.client.PortalGunClient;
import dev.ixnevia.client.render.entity.EnergyPelletRenderer;
import dev.ixnevia.client.render.entity.PedestalRenderer;
import dev.ixnevia.client.render.entity.SentryTurretModel;
import dev.ixnevia.client.render.entity.SentryTurretRenderer;
import dev.ixnevia.network.ModNetwork;
import dev.ixnevia.registry.ModBlockEntities;
import dev.ixnevia.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Fabric client entry point. */
public final class PortalGunFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        PortalGunClient.init();
        // The key object comes from the shared client code and is only registered here, once that
        // code has been initialised.
        KeyMappingHelper.registerKeyMapping(PortalGunClient.RESET_KEY);

        // Each layer is paired with the method that builds its geometry, so the renderers below
        // can look the layer up.
        ModelLayerRegistry.registerModelLayer(SentryTurretModel.LAYER, SentryTurretModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(EnergyPelletRenderer.LAYER, EnergyPelletRenderer::createLayer);
        EntityRendererRegistry.register(ModEntities.SENTRY_TURRET.get(), SentryTurretRenderer::new);
        EntityRendererRegistry.register(ModEntities.ENERGY_PELLET.get(), EnergyPelletRenderer::new);
        // The pedestal is a block entity, so its renderer goes through the vanilla block-entity
        // registry rather than Fabric's entity registry.
        BlockEntityRenderers.register(ModBlockEntities.PEDESTAL.get(), PedestalRenderer::new);

        // Client-bound packets: this side registers receivers for them.
        for (ModNetwork.ClientBound<?> r : ModNetwork.CLIENT_BOUND) clientBound(r);

        // The client instance passed in is ignored, since the shared tick takes no arguments.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> PortalGunClient.tick());

        // Draw the crosshair above the vanilla crosshair element.
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR, IxneVia.id("crosshair"),
                (graphics, delta) -> PortalCrosshair.render(graphics));

        // Clearing client state here keeps it from carrying over into the next world or server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> PortalGunClient.disconnected());
    }

    private static <T extends CustomPacketPayload> void clientBound(ModNetwork.ClientBound<T> record) {
        // Every payload type goes to the one shared client handler. The lambda reads that static
        // field each time a packet arrives, so the handler may be set after this registration.
        ClientPlayNetworking.registerGlobalReceiver(record.type(),
                (payload, context) -> ModNetwork.clientHandler.accept(payload));
    }
}
