/*
 * Places a sentry turret with one tick of the use key before each test, then checks where it
 * stands and faces, which zombies and players it fires at, how it tips over, fires wildly and
 * shuts down when a player hits it, and that it drops its item once. Tests follow its states by
 * advancing ticks and counting played sounds.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixnevia.entity.SentryTurret;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;

import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The sentry turret: placed from its item, targeting, firing, tipping over (job 15). */
class SentryTurretTest extends GameTest {
    SentryTurret turret;

    @BeforeEach
    void placeTurret() {
        host.player.getAbilities().instabuild = true; // creative: not a target
        hold(new ItemStack(ModItems.SENTRY_TURRET.get(), 2));
        lookAt(new Vec3(0.5, 64, 2.5));
        host.client.options.keyUse.setDown(true);
        host.tick(1);
        host.client.options.keyUse.setDown(false);
        // The turret lands at the looked-at point, (0.5, 64, 2.5), as the first test checks;
        // orElseThrow fails setup if no turret was made.
        turret = (SentryTurret) host.level().entities().stream().filter(e -> e instanceof SentryTurret).findFirst().orElseThrow();
    }

    Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(host.level(), EntitySpawnReason.COMMAND);
        zombie.snapTo(x, 64, z, 0, 0);
        host.level().addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Counts turret items lying in the level, so a double drop would show as 2.
     */
    long items() {
        return host.level().entities().stream().filter(e -> e instanceof ItemEntity item
                && item.getItem().is(ModItems.SENTRY_TURRET.get())).count();
    }

    @Test
    void placedFacingThePlayerItShootsAnEnemyInItsSweepUntilItDies() {
        assertEquals(new Vec3(0.5, 64, 2.5), turret.position());
        // Wrapped yaw 180 faces -z, toward the zombie at z -7.5, 10 blocks in front of it.
        assertEquals(0, net.minecraft.util.Mth.wrapDegrees(turret.getYRot() - 180), 1e-3);
        assertEquals(2, hand().getCount(), "a creative player keeps it");
        host.client.player.snapTo(5.5, 64, 2.5, 0, 0); // out of the line of fire
        Zombie zombie = zombie(0.5, -7.5);
        // Up to five ticks are allowed for the first active sound; the 11 ticks after it must pass
        // without damage.
        for (int i = 0; i < 5 && count(ModSounds.TURRET_ACTIVE.get()) == 0; i++) host.tick(1);
        assertEquals(1, count(ModSounds.TURRET_ACTIVE.get()));
        host.tick(11);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth(), "the wake-up delay");
        host.tick(10); // a shot every 3 ticks; the spray may miss one
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        host.tick(60);
        assertFalse(zombie.isAlive());
        assertTrue(count(ModSounds.TURRET_SHOOT.get()) > 0, "heard, whatever tick the fight began on");
    }

    @Test
    void targetingRules() {
        Zombie behind = zombie(0.5, 12.5); // 10 blocks behind, outside 110 degrees of home
        // This wall at z -3 stands between the turret at z 2.5 and the walled zombie at z -7.5;
        // the far zombie is 21 blocks west.
        fill(-2, 64, -3, 3, 67, -3, Blocks.STONE.defaultBlockState());
        Zombie walled = zombie(0.5, -7.5);
        Zombie far = zombie(-20.5, 2.5);
        host.tick(40);
        assertEquals(0, count(ModSounds.TURRET_ACTIVE.get()));
        for (Zombie z : new Zombie[] {behind, walled, far}) assertEquals(z.getMaxHealth(), z.getHealth());

        host.player.getAbilities().instabuild = false; // a survival player in front of it is a target
        host.tick(30);
        assertTrue(host.player.getHealth() < host.player.getMaxHealth());
    }

    @Test
    void hitByAPlayerItTipsFiresWildlyThenDropsOnce() {
        SentryTurret copy = host.mirror(turret);
        host.tick(3);
        int upright = draw(copy).vertices().size();
        float uprightY = draw(copy).vertices().stream().map(v -> v.y).reduce(Float::max).orElseThrow();
        // 19 boxes with 6 faces of 4 vertices each give 24 vertices per box, 456 in all.
        assertEquals(19 * 24, upright, "the baked model's boxes");
        assertEquals("ixnevia:textures/entity/sentry_turret.png", draw(copy).type().texture().toString());

        hold(ItemStack.EMPTY);
        // An empty-handed attack aimed one block above the turret's base tips it over in that same
        // tick.
        lookAt(turret.position().add(0, 1, 0));
        host.client.options.keyAttack.setDown(true);
        host.tick(1);
        host.client.options.keyAttack.setDown(false);
        assertTrue(turret.tipped());
        assertEquals(1, count(ModSounds.TURRET_TIP.get()));
        host.tick(10);
        assertTrue(copy.tipped());
        // After 10 ticks the mirror has the same tipped state and fall yaw as the server turret,
        // and its top has dropped by more than 0.5.
        assertEquals(turret.fallYaw(), copy.fallYaw());
        assertTrue(draw(copy).vertices().stream().map(v -> v.y).reduce(Float::max).orElseThrow() < uprightY - 0.5, "tilted over");
        assertFalse(host.level().particles.isEmpty(), "wild bursts");

        // 55 ticks after the hit the turret is gone, with one shutdown sound and one dropped item.
        host.tick(45);
        assertFalse(turret.isAlive());
        assertEquals(1, count(ModSounds.TURRET_SHUTDOWN.get()));
        assertEquals(1, items());
    }

    @Test
    void killedOutrightItDropsOnce() {
        // 100 magic damage in one hit, then one tick; exactly one item must drop.
        turret.hurtServer(host.level(), host.level().damageSources().magic(), 100);
        host.tick(1);
        assertFalse(turret.isAlive());
        assertEquals(1, items());
    }
}
