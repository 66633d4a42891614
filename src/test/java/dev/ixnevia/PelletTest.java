/*
 * Exercises the pellet launcher, the energy pellet and the pellet catcher in the server level. A
 * redstone-powered launcher fires one pellet and reloads a fixed time after that pellet is gone. A
 * pellet bounces off walls axis by axis, kills what it hits and expires. A catcher powers and
 * lights up when hit, and launcher placement and shape follow its facing. pellets() finds pellets
 * in a box around the origin, and away() moves the player first so it does not meet them.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.textures.GpuTexture;

import dev.ixnevia.block.PelletCatcherBlock;
import dev.ixnevia.block.PelletLauncherBlock;
import dev.ixnevia.entity.EnergyPellet;
import dev.ixnevia.registry.ModBlocks;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Pellet launcher, energy pellet and pellet catcher (jobs 16, 17, 18). */
class PelletTest extends GameTest {
    static final BlockPos LAUNCHER = new BlockPos(0, 64, 0);

    List<EnergyPellet> pellets() {
        // A box 100 blocks wide around the origin, from y 0 to 320, wide enough for every pellet
        // these tests launch.
        return host.level().getEntitiesOfClass(EnergyPellet.class, new AABB(-50, 0, -50, 50, 320, 50), e -> true);
    }

    /** Takes the player out of the pellets' way. */
    void away() {
        host.client.player.snapTo(-8.5, 64, -8.5, 0, 0);
        host.tick(1);
    }

    void launcherFacingEast() {
        away();
        // Facing east, so pellets leave along +x; the redstone block on the north side powers it.
        host.level().setBlockAndUpdate(LAUNCHER, ModBlocks.PELLET_LAUNCHER.get().defaultBlockState()
                .setValue(PelletLauncherBlock.FACING, Direction.EAST));
        host.level().setBlockAndUpdate(LAUNCHER.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState());
    }

    @Test
    void aPoweredLauncherFiresOnePelletAtATimeAndReloads() {
        launcherFacingEast();
        assertTrue(host.level().getBlockState(LAUNCHER).getValue(PelletLauncherBlock.POWERED));
        host.tick(1);
        // One tick after power, the first pellet exists.
        EnergyPellet pellet = pellets().get(0);
        // The launcher block spans x 0 to 1, so x 1.3 is 0.3 past its east face, and z 0.5 is its
        // middle.
        assertEquals(0, pellet.position().distanceTo(new Vec3(1.3, 64.3, 0.5)), 1e-6);
        assertEquals(new Vec3(0.35, 0, 0), pellet.getDeltaMovement());
        assertEquals(1, count(ModSounds.PELLET_LAUNCH.get()));
        // Twenty more ticks still show one pellet, so there is no second shot while one is out.
        host.tick(20);
        assertEquals(1, pellets().size());

        pellet.discard();
        // Forty ticks after the discard there is still none, and the forty-first tick brings a new
        // one.
        host.tick(40);
        assertTrue(pellets().isEmpty());
        host.tick(1);
        assertEquals(1, pellets().size(), "reloaded 40 ticks after the pellet went");

        // Removing the power source unpowers the launcher at once; after the pellets are cleared,
        // 60 ticks pass with no new shot.
        host.level().removeBlock(LAUNCHER.relative(Direction.NORTH), false);
        assertFalse(host.level().getBlockState(LAUNCHER).getValue(PelletLauncherBlock.POWERED));
        pellets().forEach(EnergyPellet::discard);
        host.tick(60);
        assertTrue(pellets().isEmpty(), "unpowered");
    }

    @Test
    void aPelletBouncesPerAxisKillsAndFizzles() {
        away();
        fill(4, 64, -3, 4, 66, 3, Blocks.STONE.defaultBlockState());
        // A stone wall at x 4: after 12 ticks at 0.35 per tick the pellet would be at x 4.7, so it
        // has hit; only x flips sign and z keeps 0.1.
        EnergyPellet pellet = EnergyPellet.launch(host.level(), new Vec3(0.5, 64.5, 0.5), new Vec3(0.35, 0, 0.1));
        host.tick(12);
        assertEquals(new Vec3(-0.35, 0, 0.1), pellet.getDeltaMovement());
        assertEquals(1, count(ModSounds.PELLET_BOUNCE.get()));
        assertEquals(64.3, pellet.getY(), 1e-6, "no gravity");

        Zombie zombie = EntityType.ZOMBIE.create(host.level(), EntitySpawnReason.COMMAND);
        // Moving -0.35 in x and +0.1 in z per tick, the pellet covers 3.5 and 1.0 blocks in the
        // next 10 ticks, which takes it through a zombie set 2 blocks back and 0.6 across.
        zombie.snapTo(pellet.getX() - 2, 64, pellet.getZ() + 0.6, 0, 0);
        host.level().addFreshEntity(zombie);
        host.tick(10);
        assertFalse(zombie.isAlive());
        // The kill uses up the pellet, with one fizzle sound.
        assertFalse(pellet.isAlive());
        assertEquals(1, count(ModSounds.PELLET_FIZZLE.get()));

        // Fired straight up with nothing above, 600 ticks take it to about y 274, still below y
        // 320, so its end on tick 601 comes from a lifetime limit, not a hit.
        EnergyPellet lonely = EnergyPellet.launch(host.level(), new Vec3(0.5, 64.5, 0.5), new Vec3(0, 0.35, 0));
        host.tick(600);
        assertTrue(lonely.isAlive());
        host.tick(1);
        assertFalse(lonely.isAlive());
    }

    @Test
    void aCaughtPelletPowersTheCatcherAndTheLauncherReloads() {
        launcherFacingEast();
        BlockPos catcher = new BlockPos(5, 64, 0);
        host.level().setBlockAndUpdate(catcher, ModBlocks.PELLET_CATCHER.get().defaultBlockState());
        // Dark until it catches a pellet.
        assertEquals(0, host.level().getBlockState(catcher).getLightEmission());
        // The pellet starts at x 1.3 and moves 0.35 per tick, so it needs about 11 ticks to reach
        // the catcher at x 5; 15 ticks leave a margin.
        host.tick(15);
        BlockState caught = host.level().getBlockState(catcher);
        assertTrue(caught.getValue(PelletCatcherBlock.POWERED));
        assertEquals(10, caught.getLightEmission());
        assertEquals(1, count(ModSounds.PELLET_CATCH.get()));
        assertTrue(pellets().isEmpty());
        // The same 40-tick reload as after a discard, counted from the catch.
        host.tick(41);
        assertEquals(1, pellets().size());
    }

    @Test
    void placedFacingTheLookOrOutOfTheClickedFaceWithItsModelShape() {
        // Two launchers, one for each placement.
        hold(new ItemStack(ModItems.PELLET_LAUNCHER.get(), 2));
        lookAt(new Vec3(0.5, 64, 2.5)); // looking south at the floor
        host.client.options.keyUse.setDown(true);
        host.tick(1);
        host.client.options.keyUse.setDown(false);
        // Placed without sneaking, it faces back along the look, toward the player.
        assertEquals(Direction.NORTH, host.level().getBlockState(new BlockPos(0, 64, 2)).getValue(PelletLauncherBlock.FACING));
        // The tick sends the sneak to the server before the second placement, which then faces out
        // of the clicked top face.
        host.client.player.setShiftKeyDown(true);
        host.tick(1);
        lookAt(new Vec3(1.5, 64, 2.5));
        host.client.options.keyUse.setDown(true);
        host.tick(1);
        host.client.options.keyUse.setDown(false);
        BlockState sneaked = host.level().getBlockState(new BlockPos(1, 64, 2));
        assertEquals(Direction.UP, sneaked.getValue(PelletLauncherBlock.FACING));

        // the model's base plate, turned for each facing
        assertEquals(List.of(1 / 16.0, 0.0, 7 / 16.0), plate(sneaked));
        assertEquals(List.of(1 / 16.0, 9 / 16.0, 1.0), plate(sneaked.setValue(PelletLauncherBlock.FACING, Direction.DOWN)));
        assertEquals(List.of(1 / 16.0, 1 / 16.0, 15 / 16.0), plate(sneaked.setValue(PelletLauncherBlock.FACING, Direction.SOUTH)));
        assertEquals(List.of(9 / 16.0, 1 / 16.0, 15 / 16.0), plate(sneaked.setValue(PelletLauncherBlock.FACING, Direction.WEST)));
    }

    /** minX, minY and maxY of the shape's first box. */
    static List<Double> plate(BlockState state) {
        // Relies on the plate being the first box the shape lists.
        AABB box = state.getShape(null, BlockPos.of(0)).toAabbs().get(0);
        return List.of(box.minX, box.minY, box.maxY);
    }

    @Test
    void thePelletIsDrawnWithItsModel() {
        away();
        EnergyPellet pellet = EnergyPellet.launch(host.level(), new Vec3(0.5, 64.5, 0.5), Vec3.ZERO);
        // The client copy is drawn, so this checks the client renderer and its texture.
        GpuTexture.Draw drawn = draw(host.mirror(pellet));
        assertEquals("ixnevia:textures/entity/energy_pellet.png", drawn.type().texture().toString());
        assertEquals(24, drawn.vertices().size());
    }
}
