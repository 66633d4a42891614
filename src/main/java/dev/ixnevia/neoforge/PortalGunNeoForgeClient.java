/*
 * Client-side setup, called from the mod constructor only on the client dist. It runs
 * PortalGunClient.init and then registers the reset key, a crosshair overlay, model layers and
 * renderers for the turret, pellet and pedestal. It also hooks the client tick and logout to
 * PortalGunClient, and starts the self test when the system property asks for it.
 */
package dev.ixnevia.neoforge;

import dev.ixnevia.IxneVia;
import dev.ixnevia.client.PortalCrosshair;
import dev.ixnevia.client.PortalGunClient;
import dev.ixnevia.client.render.entity.EnergyPelletRenderer;
import dev.ixnevia.client.render.entity.PedestalRenderer;
import dev.ixnevia.client.render.entity.SentryTurretModel;
import dev.ixnevia.client.render.entity.SentryTurretRenderer;
import dev.ixnevia.registry.ModBlockEntities;
import dev.ixnevia.registry.ModEntities;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

final class PortalGunNeoForgeClient {

	private PortalGunNeoForgeClient() {
	}

	static void init(IEventBus modBus) {
		PortalGunClient.init();

		modBus.addListener((RegisterKeyMappingsEvent event) -> event.register(PortalGunClient.RESET_KEY));
		// The portal crosshair is drawn just above the vanilla crosshair layer; the frame delta is
		// not passed on.
		modBus.addListener((RegisterGuiLayersEvent event) ->
				event.registerAbove(
						VanillaGuiLayers.CROSSHAIR,
						IxneVia.id("crosshair"),
						(GuiGraphicsExtractor graphics, DeltaTracker delta) -> PortalCrosshair.render(graphics)));
		// Registers the model layer definitions that SentryTurretModel.LAYER and
		// EnergyPelletRenderer.LAYER name, each built by its factory method.
		modBus.addListener((EntityRenderersEvent.RegisterLayerDefinitions event) -> {
			event.registerLayerDefinition(SentryTurretModel.LAYER, SentryTurretModel::createBodyLayer);
			event.registerLayerDefinition(EnergyPelletRenderer.LAYER, EnergyPelletRenderer::createLayer);
		});
		modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
			event.registerEntityRenderer(ModEntities.SENTRY_TURRET.get(), SentryTurretRenderer::new);
			event.registerEntityRenderer(ModEntities.ENERGY_PELLET.get(), EnergyPelletRenderer::new);
			event.registerBlockEntityRenderer(ModBlockEntities.PEDESTAL.get(), PedestalRenderer::new);
		});

		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> PortalGunClient.tick());
		// Leaving a server calls PortalGunClient.disconnected, so client portal state is not
		// carried into the next connection.
		NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> PortalGunClient.disconnected());

		// Boolean.getBoolean reads a JVM system property. It is true only when the property equals
		// "true" in any case, as with -Dixnevia.selftest=true; when the property is unset or
		// anything else, nothing happens.
		if (Boolean.getBoolean("ixnevia.selftest")) {
			startSelfTest();
		}
	}

	/**
	 * The self test is loaded by name, so this class never references it directly.
	 */
	private static void startSelfTest() {
		try {
			// start is a static method, so it is invoked with a null receiver. A missing class or
			// method, or an exception thrown inside start (wrapped in InvocationTargetException),
			// is a ReflectiveOperationException. It is logged, and startup continues.
			Class.forName("dev.ixnevia.selftest.SelfTestNeoForge").getMethod("start").invoke(null);
		} catch (ReflectiveOperationException e) {
			IxneVia.LOG.error("Could not start the self test", e);
		}
	}
}
