/*
 * Checks client-side portal drawing, the gun crosshair and the ambient hum. render() puts a list
 * of portals straight into the client level's index and ticks once; the tick draws a frame, and
 * the main target's draw list is read back and named by render type through types(). Linked
 * portals in range draw a view quad from a separate view texture, then a rim; the rest draw a
 * closed quad, then a rim. The crosshair test reads the last GUI blits, and the hum test reads the
 * client sound manager's playing list.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.textures.GpuTexture;

import dev.ixnevia.client.render.ViewTarget;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalHolder;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalStore;
import dev.ixnevia.registry.ModComponents;
import dev.ixnevia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.launch.Resources;

/** Portal rendering, the crosshair and the hum (jobs 10, 11, 12). */
class PortalRenderTest extends GameTest {

    /**
     * Every portal stands at y 64 in the overworld with its top pointing up.
     */
    static Portal portal(UUID gun, PortalColor color, GunVariant variant, int x, int z, Direction facing) {
        return new Portal(gun, color, variant, Level.OVERWORLD, new BlockPos(x, 64, z), facing, Direction.UP);
    }

    @BeforeEach
    void camera() {
        host.client.player.snapTo(0.5, 64, -6, -28, 0); // looking north-east-ish, at both walls
        // Lets the new position apply before any frame is checked.
        host.tick(1);
    }

    /** Shows these portals to the client and ticks once, which draws a frame; returns the main target's draws. */
    List<GpuTexture.Draw> render(List<Portal> portals) {
        ((PortalHolder) host.client.level).ixnevia$setPortals(PortalIndex.build(portals));
        host.tick(1);
        // The main target's draw list, read right after the tick that drew the frame.
        return host.client.gameRenderer.mainRenderTarget().getColorTexture().draws;
    }

    static List<String> types(List<GpuTexture.Draw> draws) {
        return draws.stream().map(d -> d.type().name()).toList();
    }

    @Test
    void linkedPortalsShowThePartnersSurroundings() {
        UUID gun = UUID.randomUUID();
        host.level().setBlockAndUpdate(new BlockPos(5, 64, 3), Blocks.STONE.defaultBlockState()); // in front of the exit
        List<GpuTexture.Draw> main = render(List.of(portal(gun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, 0, 5, Direction.NORTH),
                portal(gun, PortalColor.SECONDARY, GunVariant.PORTAL_GUN, 10, 0, Direction.WEST)));
        // Two portals, each drawn as a view quad followed by its rim.
        assertEquals(List.of("text", "lightning", "text", "lightning"), types(main));
        assertEquals(ViewTarget.texture(), main.get(0).type().texture());
        // The view quad samples only inside the view texture.
        assertTrue(main.get(0).vertices().stream().allMatch(v -> v.u >= 0 && v.u <= 1 && v.v >= 0 && v.v <= 1));
        // The red and green channels are checked within 1 to allow rounding; blue must match
        // exactly.
        assertTrue(main.get(1).vertices().stream().anyMatch(v -> Math.abs((v.color >> 16 & 0xFF) - 0x40) <= 1
                && Math.abs((v.color >> 8 & 0xFF) - 0xA0) <= 1 && (v.color & 0xFF) == 0xFF), "the nearer rim in the blue tint");

        // The view pass draws into its own texture, cleared to an opaque colour, with blocks and
        // the player in it.
        GpuTexture view = host.client.getTextureManager().getTexture(ViewTarget.texture()).getTexture();
        assertEquals(0xFF000000 | 0x78A6FF, view.clearColor);
        assertTrue(types(view.draws).contains("solid_moving_block"));
        assertTrue(types(view.draws).contains("entity_cutout"), "the player in front of the exit");
        // The redirect is cleared after the view pass, and the view texture is not the main
        // target.
        assertNull(ViewTarget.redirect());
        assertNotSame(view, host.client.gameRenderer.mainRenderTarget().getColorTexture());
    }

    @Test
    void viewBudgetDistanceAndClosedPortals() {
        // Three linked pairs at z 5 and 7, one unlinked portal, and one facing south seen from
        // behind: eight portals.
        List<Portal> portals = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            UUID gun = UUID.randomUUID();
            portals.add(portal(gun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, -2 + 2 * i, 5, Direction.NORTH));
            portals.add(portal(gun, PortalColor.SECONDARY, GunVariant.PORTAL_GUN, -2 + 2 * i, 7, Direction.NORTH));
        }
        portals.add(portal(UUID.randomUUID(), PortalColor.PRIMARY, GunVariant.PORTAL_GUN, 4, 6, Direction.NORTH)); // unlinked
        portals.add(portal(UUID.randomUUID(), PortalColor.PRIMARY, GunVariant.PORTAL_GUN, 2, 9, Direction.SOUTH)); // from behind
        host.client.player.snapTo(0.5, 64, -6, 0, 0);
        List<String> drawn = types(render(portals));
        // The four nearest linked portals get a view; the other two linked ones and the unlinked
        // one are closed, 3; the one seen from behind draws nothing, so rims count 4 + 3 = 7.
        assertEquals(4, drawn.stream().filter("text"::equals).count(), "the four nearest linked portals show a view");
        assertEquals(3, drawn.stream().filter("debug_quads"::equals).count(), "the rest are closed");
        assertEquals(7, drawn.stream().filter("lightning"::equals).count());

        UUID far = UUID.randomUUID();
        // A linked pair about 106 blocks off draws closed, each quad followed by its rim.
        drawn = types(render(List.of(portal(far, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, 0, 100, Direction.NORTH),
                portal(far, PortalColor.SECONDARY, GunVariant.PORTAL_GUN, 2, 100, Direction.NORTH))));
        assertEquals(List.of("debug_quads", "lightning", "debug_quads", "lightning"), drawn);
    }

    @Test
    void betaRimsFlickerAndScenesRebuildOnlyOnChange() {
        UUID beta = UUID.randomUUID();
        // A linked Beta pair, rendered three times.
        List<Portal> pair = List.of(portal(beta, PortalColor.PRIMARY, GunVariant.BETA, 0, 5, Direction.NORTH),
                portal(beta, PortalColor.SECONDARY, GunVariant.BETA, 10, 0, Direction.WEST));
        List<Integer> alphas = new ArrayList<>();
        List<Integer> sceneSizes = new ArrayList<>();
        GpuTexture view = null;
        for (int frame = 0; frame < 3; frame++) {
            List<GpuTexture.Draw> main = render(pair);
            // The alpha of the rim's second vertex, which shows the flicker.
            alphas.add(main.get(1).vertices().get(1).color >>> 24);
            view = host.client.getTextureManager().getTexture(ViewTarget.texture()).getTexture();
            // The vertex count of the view's first draw, which grows when a block is added to the
            // exit's scene.
            sceneSizes.add(view.draws.get(0).vertices().size());
            // Stone at (5, 64, 0), then (5, 64, 1), in front of the exit at x 10.
            host.level().setBlockAndUpdate(new BlockPos(5, 64, frame), Blocks.STONE.defaultBlockState()); // in the exit's box
            // Render 2 comes 4 ticks after render 1, too soon for a rebuild, so its scene keeps
            // the same size despite the first stone; render 3 comes 12 ticks later and sees both
            // stones.
            host.tick(frame == 0 ? 3 : 11);
        }
        assertNotEquals(alphas.get(0), alphas.get(1));
        assertEquals(sceneSizes.get(0), sceneSizes.get(1), "checked at most every 10 ticks");
        assertTrue(sceneSizes.get(2) > sceneSizes.get(1));
    }

    @Test
    void theCrosshairFillsWhenTheHeldGunsPortalIsOpen() {
        // An empty portal list and no gun in hand give no crosshair blits.
        render(List.of());
        assertTrue(host.client.gameRenderer.lastGui.blits.isEmpty(), "no gun in hand");
        ItemStack gun = new ItemStack(ModItems.GUNS.get(GunVariant.P_BODY).get());
        // The id is set before holding, so the portals below can name this gun.
        UUID id = PortalGunItem.ensureGunId(gun);
        hold(gun);
        List<Portal> one = List.of(portal(id, PortalColor.PRIMARY, GunVariant.P_BODY, 0, 5, Direction.NORTH));
        render(one);
        List<GuiGraphicsExtractor.Blit> blits = host.client.gameRenderer.lastGui.blits;
        // Only the primary is open, so the primary sprite is filled and the secondary empty, each
        // with its own colour.
        assertEquals(List.of("ixnevia:textures/gui/crosshair_primary_filled.png", "ixnevia:textures/gui/crosshair_secondary_empty.png"),
                blits.stream().map(b -> b.sprite().toString()).toList());
        assertEquals(0xFFFFFF00, blits.get(0).color());
        assertEquals(0xFFFF0000, blits.get(1).color());
        // Centred: a 17-pixel sprite on a GUI 427 pixels wide starts at x 205.
        assertEquals((427 - 17) / 2, blits.get(0).x());
        // Each sprite path must exist as a file under assets/ixnevia.
        blits.forEach(b -> assertTrue(Resources.exists("assets/ixnevia/" + b.sprite().getPath())));
        // The client's held stack carries the gun id component.
        assertNotNull(host.client.player.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND).get(ModComponents.GUN_ID.get()));

        // No crosshair in third person or with the HUD hidden; the second toggle shows the HUD
        // again.
        host.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        render(one);
        assertTrue(host.client.gameRenderer.lastGui.blits.isEmpty());
        host.client.options.setCameraType(CameraType.FIRST_PERSON);
        host.client.gui.hud.toggle();
        render(one);
        assertTrue(host.client.gameRenderer.lastGui.blits.isEmpty());
        host.client.gui.hud.toggle();
    }

    @Test
    void portalsNearbyHum() {
        walls();
        // One portal at (0, 64, 5) facing north, put in the server store rather than straight onto
        // the client.
        PortalStore.get(host.server).put(portal(UUID.randomUUID(), PortalColor.PRIMARY, GunVariant.PORTAL_GUN, 0, 5, Direction.NORTH));
        host.client.player.snapTo(0.5, 64, 0, 0, 0);
        host.tick(2);
        List<SoundInstance> playing = host.client.getSoundManager().playing;
        assertEquals(1, playing.size());
        SoundInstance hum = playing.get(0);
        assertEquals("ixnevia:portal.ambient", hum.getLocation().toString());
        assertTrue(hum.isLooping());
        // The hum plays at the frame's centre: x 0.5, y 65 between its two blocks, z 5 on the wall
        // face.
        assertEquals(new Vec3(0.5, 65, 5), new Vec3(hum.getX(), hum.getY(), hum.getZ()));
        float early = hum.getVolume();
        // After 50 ticks the volume equals 0.45 * (1 - d / 12)^2 for the eye distance d and has
        // risen from its first value.
        host.tick(50);
        double distance = new Vec3(0.5, 65, 5).distanceTo(host.client.player.getEyePosition());
        assertEquals(0.45 * Math.pow(1 - distance / 12, 2), hum.getVolume(), 1e-4);
        assertTrue(hum.getVolume() > early);

        // At z -10 the eye is about 15 blocks from the hum, past 14, and the sound stops; back at
        // z 0 it starts again.
        host.client.player.snapTo(0.5, 64, -10, 0, 0);
        host.tick(2);
        assertTrue(playing.isEmpty(), "past 14 blocks");
        host.client.player.snapTo(0.5, 64, 0, 0, 0);
        host.tick(2);
        assertEquals(1, playing.size(), "back in range");
    }
}
