/*
 * Tests travel through a linked pair of wall portals, IN and OUT, that each test starts with:
 * items and mobs come out of the partner with turned motion and facing, a mob inside the opening
 * takes no harm, floor-to-floor passes gain speed up to a cap, and the player's move and camera
 * follow. Some tests build their own PortalIndex from a list, which is never stored, and call
 * PortalTravel and PortalFrame directly instead of ticking.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalStore;
import dev.ixnevia.portal.PortalTravel;
import dev.ixnevia.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Walking into linked portals: entities, the player and the camera (jobs 6, 7, 8). */
class PortalTravelTest extends GameTest {
    static final UUID GUN = UUID.randomUUID();
    // the entrance in the wall at z 5, facing the origin; the exit in the wall at x 10, facing west
    static final Portal IN = portal(GUN, PortalColor.PRIMARY, new BlockPos(0, 64, 5), Direction.NORTH, Direction.UP);
    static final Portal OUT = portal(GUN, PortalColor.SECONDARY, new BlockPos(10, 64, 0), Direction.WEST, Direction.UP);

    /**
     * Only gun, colour, base block and the two directions vary; every test portal is a PORTAL_GUN
     * portal in the overworld.
     */
    static Portal portal(UUID gun, PortalColor color, BlockPos base, Direction facing, Direction up) {
        return new Portal(gun, color, GunVariant.PORTAL_GUN, Level.OVERWORLD, base, facing, up);
    }

    /**
     * Both portals go into the server's PortalStore and one tick runs before the test; frame()
     * then reads them from the level's PortalIndex.
     */
    @BeforeEach
    void linkedPortals() {
        walls();
        PortalStore.get(host.server).put(IN);
        PortalStore.get(host.server).put(OUT);
        host.tick(1);
    }

    PortalFrame frame(Portal portal) {
        return PortalIndex.of(host.level()).find(portal.gun(), portal.color());
    }

    @Test
    void anItemThrownIntoAWallPortalComesOutOfItsPartner() {
        // Starting 1.5 blocks before the entrance at z 5 and moving 1 block a tick, the item gets
        // through within the three ticks.
        ItemEntity item = new ItemEntity(host.level(), 0.5, 64, 3.5, new ItemStack(Items.AIR));
        item.setDeltaMovement(0, 0, 1.0);
        host.level().addFreshEntity(item);
        ItemEntity copy = host.mirror(item);
        host.tick(3);
        // transformVector turns +z into -x, so the item leaves the west-facing exit at x 10
        // heading west, with yaw 90.
        assertTrue(item.getX() < 10 && item.getX() > 8, "came out of the west-facing exit: " + item.position());
        assertEquals(0.5, item.getZ(), 0.01);
        assertTrue(item.getDeltaMovement().x < 0);
        assertEquals(90, item.getYRot(), 0.01);
        assertEquals(item.getX(), copy.getX(), 0.6);
        // The travel sound must be heard on the exit side, at x above 8.
        assertTrue(host.level().sounds.stream().anyMatch(s -> s.event() == ModSounds.PORTAL_TRAVEL.get() && s.x() > 8));
    }

    @Test
    void aMobTurnsItsBodyWithItsView() {
        Zombie zombie = EntityType.ZOMBIE.create(host.level(), EntitySpawnReason.COMMAND);
        zombie.snapTo(0.5, 64, 4, 0, 0);
        zombie.setDeltaMovement(0, 0, 1.0);
        host.level().addFreshEntity(zombie);
        host.tick(3);
        assertEquals(90, zombie.getYRot(), 0.01);
        assertEquals(90, zombie.yBodyRot, 0.01);
    }

    @Test
    void aMobInsideTheOpeningDoesNotSuffocate() {
        Zombie zombie = EntityType.ZOMBIE.create(host.level(), EntitySpawnReason.COMMAND);
        // z 5.3 is inside the wall block at z 5, where the opening is; full health after a tick
        // means the zombie did not suffocate.
        zombie.snapTo(0.5, 64, 5.3, 0, 0);
        host.level().addFreshEntity(zombie);
        host.tick(1);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
    }

    @Test
    void betweenFloorPortalsEachPassGainsSpeedUpToTheCap() {
        fill(20, 70, 0, 20, 70, 1, Blocks.STONE.defaultBlockState());
        UUID gun = UUID.randomUUID();
        PortalIndex floors = PortalIndex.build(List.of(
                portal(gun, PortalColor.PRIMARY, new BlockPos(20, 63, 0), Direction.UP, Direction.SOUTH),
                portal(gun, PortalColor.SECONDARY, new BlockPos(20, 70, 0), Direction.UP, Direction.SOUTH)));
        Zombie zombie = EntityType.ZOMBIE.create(host.level(), EntitySpawnReason.COMMAND);
        zombie.snapTo(20.5, 64.2, 1, 0, 0);
        zombie.setDeltaMovement(0, -1, 0);
        PortalFrame entry = floors.frames().get(0);
        // No tick runs between calls on the same zombie: the first call gives 1.15 and the second
        // 1.30, 0.15 more per pass.
        assertEquals(1.15, PortalTravel.compute(zombie, entry, 1).velocity().y, 1e-9);
        assertEquals(1.30, PortalTravel.compute(zombie, entry, 1).velocity().y, 1e-9);
        // At 0.15 a pass, the next call would reach 1 + 0.15 × 33 = 5.95 uncapped, so the cap must
        // lie at or below that.
        for (int i = 0; i < 30; i++) PortalTravel.compute(zombie, entry, 1);
        assertEquals(PortalTravel.MAX_EXIT_SPEED, PortalTravel.compute(zombie, entry, 1).velocity().y, 1e-9);

        // out of a floor portal from a wall, at least the lift
        PortalIndex mixed = PortalIndex.build(List.of(IN, portal(GUN, PortalColor.SECONDARY, new BlockPos(20, 70, 0), Direction.UP, Direction.SOUTH)));
        zombie.setDeltaMovement(0, 0, 0.2);
        assertEquals(PortalTravel.FLOOR_EXIT_LIFT, PortalTravel.compute(zombie, mixed.frames().get(0), 1).velocity().y, 1e-9);
    }

    @Test
    void thePlayerWalksThroughAndTheServerAgrees() {
        var player = host.client.player;
        player.snapTo(0.5, 64, 3.8, 0, 0);
        Vec3 eyeBefore = null;
        for (int i = 0; i < 6 && player.getX() < 5; i++) {
            // Set before each tick, so after the loop it holds the eye position from before the
            // travel tick.
            eyeBefore = player.getEyePosition();
            player.setDeltaMovement(0, 0, 0.4);
            host.tick(1);
        }
        assertTrue(player.getX() > 8, "through to the exit: " + player.position());
        assertEquals(90, player.getYRot(), 0.5);
        assertEquals(player.getX(), host.player.getX(), 1e-6);
        // in the tick of the travel the camera, still behind the exit, is carried back through it
        host.client.gameRenderer.render(partial -> 0.0F);
        assertTrue(frame(IN).depth(host.client.gameRenderer.mainCamera().position()) > 0);
        assertEquals(eyeBefore.z, host.client.gameRenderer.mainCamera().position().z, 0.5);

        // a report from too far away is refused
        Vec3 at = host.player.position();
        // (50, 64, 50) is far from the player, who is now past x 8; the refused report must leave
        // the server position as it was.
        assertFalse(PortalTravel.acceptPlayerTravel(host.player, frame(IN), new Vec3(50, 64, 50), Vec3.ZERO, 0, 0));
        assertEquals(at, host.player.position());
    }

    @Test
    void aFastFallAboveAFloorPortalIsSteeredTowardIt() {
        UUID gun = UUID.randomUUID();
        PortalStore.get(host.server).put(portal(gun, PortalColor.PRIMARY, new BlockPos(3, 63, 0), Direction.UP, Direction.SOUTH));
        PortalStore.get(host.server).put(portal(gun, PortalColor.SECONDARY, new BlockPos(-5, 63, 0), Direction.UP, Direction.SOUTH));
        host.tick(1);
        // The portal block at x 3 spans x 3 to 4, so from x 4.4 steering toward it must make the x
        // velocity negative.
        host.client.player.snapTo(4.4, 72, 1, 0, 0);
        host.client.player.setDeltaMovement(0, -1, 0);
        host.tick(1);
        assertTrue(host.client.player.getDeltaMovement().x < 0);
    }

    @Test
    void frameRules() {
        PortalFrame in = frame(IN);
        // Each vector is turned a quarter turn about y, and up stays up.
        assertEquals(new Vec3(-1, 0, 0), in.transformVector(new Vec3(0, 0, 1)));
        assertEquals(new Vec3(0, 1, 0), in.transformVector(new Vec3(0, 1, 0)));
        assertEquals(new Vec3(0, 0, -1), in.transformVector(new Vec3(-1, 0, 0)));
        assertEquals(frame(OUT).center, in.transformPoint(in.center));
        // Yaw 0 turns to 90, and a view straight down (pitch 90) stays down while its yaw also
        // turns to 90.
        assertEquals(90, in.transformRotation(0, 0)[0], 1e-3);
        float[] down = in.transformRotation(0, 90);
        assertEquals(90, down[0], 1e-3);
        assertEquals(90, down[1], 1e-3);

        Zombie zombie = EntityType.ZOMBIE.create(host.level(), EntitySpawnReason.COMMAND);
        zombie.snapTo(0.5, 64, 4.9, 0, 0);
        // The zombie is 0.6 wide: at x 0.5 its box spans 0.2 to 0.8; at x 0.9 it spans 0.6 to 1.2,
        // 0.2 past x 1, which admits rejects while fitsOpening, with 0.21 of slack, still accepts.
        assertTrue(in.admits(zombie));
        zombie.snapTo(0.9, 64, 4.9, 0, 0);
        assertFalse(in.admits(zombie));
        assertTrue(in.fitsOpening(zombie.getBoundingBox(), 0.21));
        assertFalse(PortalIndex.build(List.of(IN)).frames().get(0).admits(zombie));

        // moving into the opening a little off to the side: shifted in
        zombie.snapTo(0.9, 64, 4.6, 0, 0);
        zombie.setDeltaMovement(0, 0, 0.3);
        Vec3 shift = PortalTravel.entrySnap(zombie, PortalIndex.of(host.level()));
        // The box edge at 1.2 moves by -0.201 to 0.999; centred at 0.5 nothing needs moving, so
        // entrySnap gives null.
        assertEquals(-0.201, shift.x, 1e-6);
        zombie.snapTo(0.5, 64, 4.6, 0, 0);
        assertNull(PortalTravel.entrySnap(zombie, PortalIndex.of(host.level())));

        // of two linked openings on a segment, the nearer one is crossed
        UUID other = UUID.randomUUID();
        Portal near = portal(other, PortalColor.PRIMARY, new BlockPos(0, 64, 3), Direction.NORTH, Direction.UP);
        PortalIndex two = PortalIndex.build(List.of(IN, OUT, near, portal(other, PortalColor.SECONDARY, new BlockPos(10, 64, 2), Direction.WEST, Direction.UP)));
        // near, on another gun's pair in the wall at z 3, is met before IN at z 5 on the segment
        // from z 2 to 6.
        assertEquals(near, two.crossing(new Vec3(0.5, 65, 2), new Vec3(0.5, 65, 6), 0).portal);
    }
}
