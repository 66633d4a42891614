/*
 * Runs the common and server-side startup under Fabric. It installs the Fabric platform
 * implementation before the shared init runs, then copies every deferred registry entry into the
 * matching vanilla registry. After that it gives the turret its attributes, registers payload
 * codecs and server receivers, and hooks portal logic into server ticks, player disconnects and
 * server shutdown.
 */
package dev.ixnevia.fabric;

import dev.ixnevia.IxneVia;
import dev.ixnevia.entity.SentryTurret;
import dev.ixnevia.network.ModNetwork;
import dev.ixnevia.platform.Platform;
import dev.ixnevia.portal.PortalManager;
import dev.ixnevia.portal.PortalTravel;
import dev.ixnevia.registry.ModEntities;
import dev.ixnevia.registry.ModRegistry;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;

/** Fabric entry point — wires the loader-agnostic registries and events into Fabric's lifecycle. */
public final class PortalGunFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        Platform.install(new FabricPlatform());
        IxneVia.init();

        // Register every deferred entry into the built-in vanilla registries.
        for (var entry : ModRegistry.entries().entrySet()) {
            // Each key names a vanilla registry, and its list holds the entries bound for it.
            registerAll(entry.getKey(), entry.getValue());
        }

        // This comes after the registry loop, so the turret type is looked up only once the
        // registry entries have been added.
        FabricDefaultAttributeRegistry.register(ModEntities.SENTRY_TURRET.get(), SentryTurret.createAttributes());

        // Client-bound codecs are needed on the server to send; server-bound on the server to receive.
        for (ModNetwork.ServerBound<?> r : ModNetwork.SERVER_BOUND) serverBound(r);
        for (ModNetwork.ClientBound<?> r : ModNetwork.CLIENT_BOUND) clientBound(r);

        // Portal state advances once per server tick, but travel is handled once per level tick,
        // so it runs for every loaded dimension.
        ServerTickEvents.END_SERVER_TICK.register(PortalManager::tick);
        ServerTickEvents.END_LEVEL_TICK.register(PortalTravel::tick);
        // Only the leaving player is passed on, so the portal manager can drop that player's
        // portals.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> PortalManager.playerLeft(handler.player));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PortalManager.serverStopped());
    }

    private static void registerAll(ResourceKey<? extends Registry<?>> registryKey, List<ModRegistry.Entry<?>> entries) {
        // The registry is found by the identifier of its key and held as a raw type, so entries of
        // any value type can be passed to register.
        Registry registry = BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
        for (ModRegistry.Entry<?> entry : entries) {
            // Each entry's object is created here, at registration time, rather than when the
            // entry was declared.
            Registry.register(registry, entry.id(), entry.create());
        }
    }

    private static <T extends CustomPacketPayload> void clientBound(ModNetwork.ClientBound<T> record) {
        PayloadTypeRegistry.clientboundPlay().register(record.type(), record.codec());
    }

    private static <T extends CustomPacketPayload> void serverBound(ModNetwork.ServerBound<T> record) {
        PayloadTypeRegistry.serverboundPlay().register(record.type(), record.codec());
        // The receiver passes on only the payload and the sending player, taken from the context,
        // to the record's handler.
        ServerPlayNetworking.registerGlobalReceiver(record.type(), (payload, context) -> record.handler().accept(payload, context.player()));
    }
}
