/*
 * Covers the portal gun from player input to the server's portal store and the client's portal
 * index. Each test starts facing the walls built by walls() with a plain portal gun in hand, and
 * store is read after that. click() fires shots through keys: it waits out the cooldown, presses a
 * key for one tick and lets the result settle, six ticks in all. gun() reads the id from the held
 * stack, so it is called after a shot. placementRules calls PortalPlacement directly instead, with
 * hand-built hits and indexes.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixnevia.block.PedestalBlockEntity;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalHolder;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalPlacement;
import dev.ixnevia.portal.PortalStore;
import dev.ixnevia.registry.ModBlocks;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Firing portals, resetting them, and the client seeing them (jobs 3, 4, 5). */
class PortalGunTest extends GameTest {
    /**
     * Fetched once per test in wallAndGun, after the gun is in hand.
     */
    PortalStore store;

    @BeforeEach
    void wallAndGun() {
        walls();
        hold(new ItemStack(ModItems.PORTAL_GUN.get()));
        store = PortalStore.get(host.server);
    }

    void click(KeyMapping key, Vec3 at) {
        host.tick(4); // past the fire cooldown
        lookAt(at);
        key.setDown(true);
        // One tick held, then a release and one tick more, so the shot and its sync to the client
        // are done before the caller checks.
        host.tick(1);
        key.setDown(false);
        host.tick(1);
    }

    UUID gun() {
        return PortalGunItem.gunId(hand());
    }

    @Test
    void attackAndUseFireLinkedPortalsThatTheClientSees() {
        // The hit lies in block (0, 65, 5) yet the base is (0, 64, 5), so the fitted 1x2 frame has
        // its base one block lower; it faces north, toward the shooter.
        click(host.client.options.keyAttack, new Vec3(0.5, 65.2, 5));
        Portal primary = store.get(gun(), PortalColor.PRIMARY);
        assertEquals(new BlockPos(0, 64, 5), primary.base());
        assertEquals(Direction.NORTH, primary.facing());
        assertTrue(count(ModSounds.GUN_FIRE_PRIMARY.get()) > 0);
        assertTrue(count(ModSounds.PORTAL_OPEN.get()) > 0);
        // Opening also spawns particles in the server level.
        assertFalse(host.level().particles.isEmpty());
        assertNotNull(PortalIndex.of(host.client.level).find(gun(), PortalColor.PRIMARY));

        // A secondary on the same wall links the pair, and the client sees the link.
        click(host.client.options.keyUse, new Vec3(-2.5, 65.2, 5));
        assertTrue(PortalIndex.of(host.client.level).find(gun(), PortalColor.SECONDARY).linked());
    }

    @Test
    void theClientIsSyncedOnDimensionChange() {
        click(host.client.options.keyAttack, new Vec3(0.5, 65.5, 5));
        // A portal for another gun is put straight into the store, in the Nether.
        UUID netherGun = UUID.randomUUID();
        store.put(new Portal(netherGun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, Level.NETHER, new BlockPos(0, 64, 5), Direction.NORTH, Direction.UP));
        host.tick(1);
        host.changeDimension(Level.NETHER);
        host.tick(1);
        // In the Nether the client sees only the Nether portal, and back in the overworld it sees
        // its own primary again, so each dimension change resends that level's portals.
        assertNotNull(PortalIndex.of(host.client.level).find(netherGun, PortalColor.PRIMARY));
        assertNull(PortalIndex.of(host.client.level).find(gun(), PortalColor.PRIMARY));
        host.changeDimension(Level.OVERWORLD);
        host.tick(1);
        assertNotNull(PortalIndex.of(host.client.level).find(gun(), PortalColor.PRIMARY));
    }

    @Test
    void heldUseFiresOncePerPress() {
        // Use is pressed before aiming, then held while the aim moves.
        host.client.options.keyUse.setDown(true);
        lookAt(new Vec3(-2.5, 65.2, 5));
        host.tick(1);
        lookAt(new Vec3(2.5, 65.2, 5));
        // Twelve ticks is three cooldowns, yet the secondary stays at x -3 from the first aim, so
        // a held key fires once; after a release, a new press moves it to x 2.
        host.tick(12);
        assertEquals(-3, store.get(gun(), PortalColor.SECONDARY).base().getX());
        host.client.options.keyUse.setDown(false);
        click(host.client.options.keyUse, new Vec3(2.5, 65.2, 5));
        assertEquals(2, store.get(gun(), PortalColor.SECONDARY).base().getX());
    }

    @Test
    void useOnAPedestalIsPassedOnAndAttackDoesNotMine() {
        BlockPos pos = new BlockPos(0, 64, 2);
        host.level().setBlockAndUpdate(pos, ModBlocks.PORTAL_GUN_PEDESTAL.get().defaultBlockState());
        // Use on the pedestal hands the gun over instead of firing, so the store stays empty.
        click(host.client.options.keyUse, new Vec3(0.5, 64.5, 2));
        assertTrue(((PedestalBlockEntity) host.level().getBlockEntity(pos)).hasGun());
        assertTrue(store.all().isEmpty());
        // A new gun, since the last one went onto the pedestal.
        hold(new ItemStack(ModItems.PORTAL_GUN.get()));
        lookAt(new Vec3(0.5, 64.5, 2));
        host.client.options.keyAttack.setDown(true);
        // Attack held for three ticks neither starts breaking the pedestal nor removes it.
        host.tick(3);
        assertFalse(host.client.gameMode.isDestroying());
        assertFalse(host.level().getBlockState(pos).isAir());
    }

    @Test
    void invalidSurfacesCooldownAndMisses() {
        host.level().setBlockAndUpdate(new BlockPos(0, 65, 5), Blocks.GLASS.defaultBlockState());
        // Each of these three aims is refused, with one invalid sound each and no primary placed.
        click(host.client.options.keyAttack, new Vec3(0.5, 65.5, 5)); // glass is not portalable
        fill(8, 70, 5, 8, 70, 5, Blocks.STONE.defaultBlockState());
        click(host.client.options.keyAttack, new Vec3(8.5, 70.5, 5)); // no room for 1x2
        host.level().setBlockAndUpdate(new BlockPos(-2, 65, 4), ModBlocks.PELLET_LAUNCHER.get().defaultBlockState());
        // The aim hits (-2, 64, 5), and the launcher at (-2, 65, 4) fills the space in front of
        // the frame's upper block.
        click(host.client.options.keyAttack, new Vec3(-1.5, 64.3, 5)); // no open space in front
        assertNull(store.get(gun(), PortalColor.PRIMARY));
        assertEquals(3, host.level().sounds.stream().filter(s -> s.event() == ModSounds.PORTAL_INVALID.get()).count());

        click(host.client.options.keyAttack, new Vec3(2.5, 65.5, 5));
        // click ends one tick after its shot, so this direct fire falls inside the 4-tick cooldown
        // and places nothing.
        PortalGunItem.fire(host.player, PortalColor.SECONDARY); // within 4 ticks of the last shot
        assertNull(store.get(gun(), PortalColor.SECONDARY));

        // Cleared so the fire sound counted next can only come from the miss.
        host.level().sounds.clear();
        click(host.client.options.keyUse, new Vec3(0.5, 200, 5)); // the sky
        assertTrue(count(ModSounds.GUN_FIRE_SECONDARY.get()) > 0);
        // A shot at open sky still plays the fire sound but places no portal.
        assertNull(store.get(gun(), PortalColor.SECONDARY));
    }

    @Test
    void resetKeyClosesBothPortals() {
        click(host.client.options.keyAttack, new Vec3(0.5, 65.5, 5));
        click(host.client.options.keyUse, new Vec3(-2.5, 65.5, 5));
        host.client.options.setKeyDown(82, true); // R on the keyboard, the reset key's default
        host.tick(1);
        host.client.options.setKeyDown(82, false);
        // Both portals leave the server store and the client's index.
        assertTrue(store.all().isEmpty());
        assertTrue(count(ModSounds.PORTAL_CLOSE.get()) > 0);
        assertTrue(PortalIndex.of(host.client.level).isEmpty());
    }

    @Test
    void aShotThroughALinkedPortalLandsBeyondItsPartner() {
        // A stone wall at x -6, across z -3 to 3.
        fill(-6, 64, -3, -6, 67, 3, Blocks.STONE.defaultBlockState());
        click(host.client.options.keyAttack, new Vec3(0.5, 65.5, 5));
        // The secondary goes on the east wall at x 10, facing west, so the pair is linked.
        click(host.client.options.keyUse, new Vec3(10, 65.5, 0.5));
        // into the primary (north), out of the secondary (facing west), on to the west wall
        click(host.client.options.keyUse, new Vec3(0.5, 66, 5));
        Portal secondary = store.get(gun(), PortalColor.SECONDARY);
        // It faces east, out of the wall at x -6 toward the portals.
        assertEquals(Direction.EAST, secondary.facing());
        assertEquals(-6, secondary.base().getX());
    }

    @Test
    void placementRules() {
        Level level = host.level();
        UUID gun = UUID.randomUUID();
        // floor portals point their top along the shot
        BlockHitResult floor = new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false);
        // The shot runs mostly east, so the floor portal's top points east; below, the ceiling
        // shot runs north and its top points north.
        Portal onFloor = PortalPlacement.fit(level, floor, new Vec3(1, -1, 0.2), gun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, PortalIndex.EMPTY);
        assertEquals(Direction.EAST, onFloor.up());
        BlockHitResult ceiling = new BlockHitResult(new Vec3(0.5, 67, 3.5), Direction.DOWN, new BlockPos(0, 68, 3), false);
        fill(-1, 68, 2, 1, 68, 4, Blocks.STONE.defaultBlockState());
        assertEquals(Direction.NORTH, PortalPlacement.fit(level, ceiling, new Vec3(0, 1, -1), gun, PortalColor.PRIMARY,
                GunVariant.PORTAL_GUN, PortalIndex.EMPTY).up());

        // another portal on the same blocks is refused; the same gun and colour is replaced
        BlockHitResult wall = new BlockHitResult(new Vec3(0.5, 65.5, 5), Direction.NORTH, new BlockPos(0, 65, 5), false);
        Portal placed = PortalPlacement.fit(level, wall, new Vec3(0, 0, 1), gun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, PortalIndex.EMPTY);
        PortalIndex existing = PortalIndex.build(List.of(placed));
        // Another gun on the same blocks is refused, as is the same gun's other colour; only the
        // same gun and colour fits again, equal to the first.
        assertNull(PortalPlacement.fit(level, wall, new Vec3(0, 0, 1), UUID.randomUUID(), PortalColor.PRIMARY, GunVariant.PORTAL_GUN, existing));
        assertNull(PortalPlacement.fit(level, wall, new Vec3(0, 0, 1), gun, PortalColor.SECONDARY, GunVariant.PORTAL_GUN, existing));
        assertEquals(placed, PortalPlacement.fit(level, wall, new Vec3(0, 0, 1), gun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, existing));

        // two portals facing each other: a shot passes through at most three times
        fill(-3, 64, -5, 3, 67, -5, Blocks.STONE.defaultBlockState());
        Portal front = new Portal(gun, PortalColor.PRIMARY, GunVariant.PORTAL_GUN, Level.OVERWORLD, new BlockPos(0, 64, 5), Direction.NORTH, Direction.UP);
        Portal back = new Portal(gun, PortalColor.SECONDARY, GunVariant.PORTAL_GUN, Level.OVERWORLD, new BlockPos(0, 64, -5), Direction.SOUTH, Direction.UP);
        ((PortalHolder) level).ixnevia$setPortals(PortalIndex.build(List.of(front, back)));
        // The portals are set on the server level, the one passed to trace; the shot starts
        // between them, heading +z toward the front portal, with range 160.
        PortalPlacement.Shot shot = PortalPlacement.trace(level, new Vec3(0.5, 65, 0.5), new Vec3(0, 0, 1), 160);
        // The path holds eight entries.
        assertEquals(8, shot.path().size());
    }
}
