/*
 * Checks that the mod starts fully wired on whichever loader a subclass names through loader().
 * Every entry in the mod's registry table must resolve in the game's root registry, and the
 * payload lists go to the subclass's own check. The client keys, crosshair layer, model layers and
 * renderers must also be bound. It then drives a real shot through input and ticks, and checks the
 * client's portal index after the shot and after a leave and rejoin, then the server's after each
 * of two restarts. All state lives in host and the helpers inherited from GameTest.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixnevia.client.PortalGunClient;
import dev.ixnevia.client.render.entity.EnergyPelletRenderer;
import dev.ixnevia.client.render.entity.SentryTurretModel;
import dev.ixnevia.entity.EnergyPellet;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalHolder;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.registry.ModBlockEntities;
import dev.ixnevia.registry.ModEntities;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModRegistry;
import dev.ixnevia.registry.ModTabs;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.launch.Host;

/** The mod loads and is wired on a loader (jobs 1, 2, 20); each loader's start test extends this. */
abstract class LoaderTest extends GameTest {
    /**
     * Picks which loader host starts for this run.
     */
    @Override
    abstract Host.Loader loader();

    /** The loader's own record of the payload types, each way, and their receivers. */
    abstract void assertPayloadsWired(List<Identifier> toServer, List<Identifier> toClient);

    @Test
    void loadsRegistersAndIsWired() {
        for (var registry : ModRegistry.entries().entrySet()) {
            // Each mod registry key is looked up in the root registry, and each entry id must
            // resolve there; the id is the failure message, so a failure names what is missing.
            Registry<?> registered = BuiltInRegistries.REGISTRY.getValue(registry.getKey().identifier());
            registry.getValue().forEach(entry -> assertNotNull(registered.getValue(entry.id()), entry.id().toString()));
        }
        // Three payloads go to the server and two to the client, given in registration order,
        // since a subclass may compare them as ordered lists.
        assertPayloadsWired(List.of(Identifier.parse("ixnevia:fire"), Identifier.parse("ixnevia:reset_portals"), Identifier.parse("ixnevia:player_travel")),
                List.of(Identifier.parse("ixnevia:portal_sync"), Identifier.parse("ixnevia:entity_travel")));
        assertTrue(host.level() instanceof PortalHolder);
        // Creating a turret needs its attributes bound, hence the message.
        assertNotNull(ModEntities.SENTRY_TURRET.get().create(host.level(), EntitySpawnReason.COMMAND), "turret attributes");
        assertTrue(host.client.options.keyMappings.contains(PortalGunClient.RESET_KEY));
        // Exactly two layers, vanilla's crosshair first and the mod's right after it.
        assertEquals(List.of(Identifier.parse("minecraft:crosshair"), Identifier.parse("ixnevia:crosshair")), host.client.gui.layerIds());
        assertTrue(EntityModelSet.layers().keySet().containsAll(List.of(SentryTurretModel.LAYER, EnergyPelletRenderer.LAYER)));
        assertTrue(EntityRenderers.providers().keySet().containsAll(List.of(ModEntities.SENTRY_TURRET.get(), ModEntities.ENERGY_PELLET.get())));
        assertTrue(BlockEntityRenderers.providers().containsKey(ModBlockEntities.PEDESTAL.get()));
        // A pellet at rest, mirrored to the client and drawn, must come out as 24 vertices, which
        // needs both its renderer and its model layer.
        assertEquals(24, draw(host.mirror(EnergyPellet.launch(host.level(), new Vec3(5, 70, 5), Vec3.ZERO))).vertices().size());

        // the creative tab: guns in variant order, then the rest, with the portal gun as its icon
        var tab = ModTabs.MAIN.get();
        assertTrue(tab.getIconItem().is(ModItems.PORTAL_GUN.get()));
        // The cast lets the expected list hold items next to the getItem values below; GUNS'
        // iteration order is taken as the variant order.
        List<Object> expected = new java.util.ArrayList<>(ModItems.GUNS.values().stream().map(e -> (Object) e.get()).toList());
        expected.addAll(List.of(ModItems.PORTAL_GUN_PEDESTAL.get(), ModItems.LONG_FALL_BOOTS.get(), ModItems.SENTRY_TURRET.get(),
                ModItems.PELLET_LAUNCHER.get(), ModItems.PELLET_CATCHER.get()));
        // List equality, so an extra, missing or reordered item fails.
        assertEquals(expected, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals("Portal Gun", tab.getDisplayName().getString());

        // a shot through the loader's networking and tick hooks, seen by the client
        walls();
        hold(new ItemStack(ModItems.PORTAL_GUN.get()));
        lookAt(new Vec3(0.5, 65.5, 5));
        // Holding attack for one tick fires a primary shot through the client's input, the network
        // and the server tick.
        host.client.options.keyAttack.setDown(true);
        host.tick(1);
        host.client.options.keyAttack.setDown(false);
        // The gun id is read from the held stack after the shot.
        UUID gun = PortalGunItem.gunId(hand());
        assertNotNull(PortalIndex.of(host.client.level).find(gun, PortalColor.PRIMARY));

        // the leave and stop hooks: synced again after a rejoin, and after two restarts
        host.leave();
        // A portal found on the client after leaving and joining shows that the join hook resent
        // the index.
        host.join();
        host.tick(1);
        assertNotNull(PortalIndex.of(host.client.level).find(gun, PortalColor.PRIMARY));
        // Two restarts, so the second load reads what the first reload saved; this check uses the
        // server level, not the client's.
        for (int run = 0; run < 2; run++) {
            restart();
            host.tick(1);
            assertNotNull(PortalIndex.of(host.level()).find(gun, PortalColor.PRIMARY));
        }
    }
}
