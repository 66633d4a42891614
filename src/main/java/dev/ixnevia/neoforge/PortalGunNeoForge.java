/*
 * Connects the shared mod code to NeoForge. The constructor installs the NeoForge platform bridge
 * and runs common init first. It then adds mod-bus listeners that feed the game registries, the
 * network payload table and the sentry turret's attributes. It also adds game-bus listeners that
 * tick portals, let each server level move travellers, and clean up when a player leaves or the
 * server stops. Registration comes from ModRegistry's per-registry entry lists and ModNetwork's
 * packet lists, each turned into the matching NeoForge call. Client-only setup is handed off only
 * on the client dist.
 */
package dev.ixnevia.neoforge;

import dev.ixnevia.IxneVia;
import dev.ixnevia.entity.SentryTurret;
import dev.ixnevia.network.ModNetwork;
import dev.ixnevia.platform.Platform;
import dev.ixnevia.portal.PortalManager;
import dev.ixnevia.portal.PortalTravel;
import dev.ixnevia.registry.ModEntities;
import dev.ixnevia.registry.ModRegistry;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod(IxneVia.MOD_ID)
public final class PortalGunNeoForge {

	public PortalGunNeoForge(IEventBus modBus, Dist dist) {
		// The platform is installed before IxneVia.init runs, so anything init reaches through
		// Platform is already in place.
		Platform.install(new NeoForgePlatform());
		IxneVia.init();

		modBus.addListener(PortalGunNeoForge::register);
		modBus.addListener(PortalGunNeoForge::payloads);
		// ModEntities.SENTRY_TURRET.get() is called only when the event fires, which is after the
		// entity types have been registered.
		modBus.addListener((EntityAttributeCreationEvent event) ->
				event.put(ModEntities.SENTRY_TURRET.get(), SentryTurret.createAttributes().build()));

		NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) ->
				PortalManager.tick(event.getServer()));
		// Level ticks also fire for client levels; the instanceof check means PortalTravel.tick
		// only ever sees server levels, once per level per tick.
		NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> {
			if (event.getLevel() instanceof ServerLevel level) {
				PortalTravel.tick(level);
			}
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
			if (event.getEntity() instanceof ServerPlayer player) {
				PortalManager.playerLeft(player);
			}
		});
		NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) ->
				PortalManager.serverStopped());

		// PortalGunNeoForgeClient is only reached inside this branch, so the JVM never loads it or
		// its client imports on a dedicated server.
		if (dist.isClient()) {
			PortalGunNeoForgeClient.init(modBus);
		}
	}

	/**
	 * RegisterEvent fires once per registry, so each call handles only the ModRegistry list whose
	 * key matches and skips the rest. For example, a block-registry event registers every block
	 * entry and none of the item entries, each through its own create supplier.
	 */
	private static void register(RegisterEvent event) {
		for (Map.Entry<ResourceKey<? extends Registry<?>>, List<ModRegistry.Entry<?>>> registry : ModRegistry.entries().entrySet()) {
			if (!event.getRegistryKey().equals(registry.getKey())) {
				continue;
			}
			for (ModRegistry.Entry<?> entry : registry.getValue()) {
				event.register(registry.getKey(), entry.id(), entry::create);
			}
		}
	}

	private static void payloads(RegisterPayloadHandlersEvent event) {
		// All payloads share protocol version "1". They are marked optional, so a peer without
		// these payloads is not turned away on that account.
		PayloadRegistrar registrar = event.registrar("1").optional();
		for (ModNetwork.ServerBound<?> packet : ModNetwork.SERVER_BOUND) {
			serverBound(registrar, packet);
		}
		for (ModNetwork.ClientBound<?> packet : ModNetwork.CLIENT_BOUND) {
			clientBound(registrar, packet);
		}
	}

	/**
	 * The generic T ties the packet's type, codec and handler together, so the payload reaches the
	 * handler with its exact type. The player is cast to ServerPlayer because play-to-server
	 * payloads arrive from a connected server player.
	 */
	private static <T extends CustomPacketPayload> void serverBound(PayloadRegistrar registrar, ModNetwork.ServerBound<T> packet) {
		registrar.playToServer(
				packet.type(),
				packet.codec(),
				(payload, context) -> packet.handler().accept(payload, (ServerPlayer) context.player()));
	}

	/**
	 * Every client-bound payload goes to the one ModNetwork.clientHandler. The field is read on
	 * each receipt, so replacing it later redirects all following packets.
	 */
	private static <T extends CustomPacketPayload> void clientBound(PayloadRegistrar registrar, ModNetwork.ClientBound<T> packet) {
		registrar.playToClient(
				packet.type(),
				packet.codec(),
				(payload, context) -> ModNetwork.clientHandler.accept(payload));
	}
}
