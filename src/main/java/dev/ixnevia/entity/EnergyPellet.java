/*
 * Moves a gravity-free pellet each server tick with move(), then compares the distance actually
 * covered on each axis with the requested velocity. It reverses the velocity on any axis that a
 * collision cut short, unless the block just past that side is a PelletCatcherBlock, which takes
 * the pellet instead. After the bounce check, the first living entity overlapping the pellet takes
 * 1000 magic damage and the pellet fizzles, and it also fizzles once it outlives LIFETIME. The
 * client only moves the pellet forward by its velocity and draws sparks, and pellets are never
 * saved.
 */
package dev.ixnevia.entity;

import dev.ixnevia.block.PelletCatcherBlock;
import dev.ixnevia.compat.Compat;
import dev.ixnevia.registry.ModEntities;
import dev.ixnevia.registry.ModSounds;

import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * An energy pellet that flies without gravity.
 *
 * <p>Each server tick the pellet moves by its velocity and bounces off any axis along which the
 * actual movement fell short of the velocity because of a collision. {@link PelletCatcherBlock}
 * absorbs it. Living entities it touches are killed.
 */
public class EnergyPellet extends Entity {
    public static final double SPEED = 0.35;
    /**
     * Measured in ticks against tickCount after the move, so the pellet fizzles on the first tick
     * where tickCount exceeds 600, about 30 seconds at 20 ticks per second.
     */
    private static final int LIFETIME = 600;

    public EnergyPellet(EntityType<? extends EnergyPellet> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public static EnergyPellet launch(Level level, Vec3 origin, Vec3 velocity) {
        EnergyPellet pellet = new EnergyPellet(ModEntities.ENERGY_PELLET.get(), level);
        // The entity position is the bottom of its box, so subtracting half the height puts the
        // box centre at the origin's height.
        pellet.setPos(origin.x, origin.y - pellet.getBbHeight() / 2.0f, origin.z);
        pellet.setDeltaMovement(velocity);
        level.addFreshEntity(pellet);
        return pellet;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 velocity = getDeltaMovement();

        if (level().isClientSide()) {
            setPos(position().add(velocity)); // the client advances the pellet itself
            level().addParticle(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + 0.2, getZ(), 0, 0, 0);
            return;
        }

        // The displacement actually covered, not the requested velocity, shows which axes a
        // collision cut short.
        Vec3 before = position();
        move(MoverType.SELF, velocity);
        Vec3 actual = position().subtract(before);
        ServerLevel level = (ServerLevel) level();

        if (tickCount > LIFETIME) { // wandered too long; fizzle out
            fizzle(level);
            return;
        }

        boolean bounced = false;
        double[] v = {velocity.x, velocity.y, velocity.z};
        double[] m = {actual.x, actual.y, actual.z};
        Direction.Axis[] axes = {Direction.Axis.X, Direction.Axis.Y, Direction.Axis.Z};
        // Collision is reported as one horizontal flag, so X and Z both read it, and the shortfall
        // test below decides which of the two really hit.
        boolean[] blocked = {horizontalCollision, verticalCollision, horizontalCollision};
        for (int i = 0; i < 3; i++) {
            // An axis bounces only if it had real speed and covered less than that by more than
            // 1e-7; for example v.x=0.35 with an actual x of 0.12 bounces, while an axis that
            // moved its full 0.35 does not.
            if (blocked[i] && Math.abs(v[i]) > 1.0e-6 && Math.abs(m[i]) < Math.abs(v[i]) - 1.0e-7) {
                Direction side = Direction.fromAxisAndDirection(axes[i],
                        v[i] > 0 ? Direction.AxisDirection.POSITIVE : Direction.AxisDirection.NEGATIVE);
                // Probes the block 0.1 beyond the box face on the hit side, stepping out from the
                // box centre by half the box width plus 0.1.
                BlockPos hit = BlockPos.containing(
                        getBoundingBox().getCenter().add(Compat.step(side).scale(getBbWidth() / 2.0 + 0.1)));
                BlockState state = level.getBlockState(hit);
                if (state.getBlock() instanceof PelletCatcherBlock) {
                    PelletCatcherBlock.catchPellet(level, hit, state);
                    discard();
                    return;
                }
                // Only the blocked component flips, so a corner hit can flip two or three axes in
                // one tick.
                v[i] = -v[i];
                bounced = true;
            }
        }
        // The velocity is written back from v, which was taken before move(), so after a collision
        // the pellet keeps its speed apart from the flipped signs.
        setDeltaMovement(v[0], v[1], v[2]);
        if (bounced) {
            level.playSound(null, getX(), getY(), getZ(), ModSounds.PELLET_BOUNCE.get(),
                    SoundSource.NEUTRAL, 0.7f, 0.9f + random.nextFloat() * 0.2f);
        }

        // Instant death for the first living thing touched.
        Iterator<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(0.05), LivingEntity::isAlive).iterator();
        // Only the first entity from the query is struck, in whatever order getEntitiesOfClass
        // returns them.
        if (victims.hasNext()) {
            LivingEntity victim = victims.next();
            Compat.hurt(victim, damageSources().magic(), 1000.0f);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    victim.getX(), victim.getY() + victim.getBbHeight() / 2.0f, victim.getZ(),
                    40, 0.3, 0.5, 0.3, 0.3);
            fizzle(level);
            return;
        }
    }

    /**
     * Shared ending for the timeout and for kills: sparks, a sound, then removal.
     */
    private void fizzle(ServerLevel level) {
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + 0.2, getZ(),
                25, 0.2, 0.2, 0.2, 0.15);
        level.playSound(null, getX(), getY(), getZ(), ModSounds.PELLET_FIZZLE.get(),
                SoundSource.NEUTRAL, 0.8f, 1.0f);
        discard();
    }

    /**
     * Pellets are never written to disk, so the empty save methods below have no state to handle.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false; // indestructible
    }

    @Override
    public boolean isPickable() {
        return false;
    }
}
