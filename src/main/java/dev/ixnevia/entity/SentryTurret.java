/*
 * Runs a stationary turret mob that, while upright, rescans every 5 ticks for the nearest living
 * hostile mob or non-creative, non-spectator player. Candidates must be within 20 blocks, in sight
 * and within 110 degrees of the home yaw. It turns up to 12 degrees a tick toward the target,
 * never more than 60 degrees from home, and fires an instant raycast bullet every 3 ticks. A
 * player's hit sets the synced TIPPED flag and a fall direction; from then on tick runs only the
 * tipped branch, which fires random bursts and then drops the item and removes the turret. Clients
 * read TIPPED, FIRING and FALL_YAW from synced data and time the fall animation from the moment
 * TIPPED arrives.
 */
package dev.ixnevia.entity;

import dev.ixnevia.IxneVia;
import dev.ixnevia.compat.Compat;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The sentry turret.
 *
 * <p>Targets hostile mobs and non-creative players within 20 blocks that lie inside its sweep
 * around the home yaw. A player hitting it tips it over: it fires wildly for a while, then shuts
 * down and drops itself as an item.
 */
public class SentryTurret extends Mob {
    /**
     * Synced to clients for rendering; only server-side code in this class sets them.
     */
    private static final EntityDataAccessor<Boolean> TIPPED =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FIRING =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> FALL_YAW =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.FLOAT);

    public static final ResourceKey<DamageType> BULLET =
            ResourceKey.create(Registries.DAMAGE_TYPE, IxneVia.id("turret_bullet"));

    /**
     * Length of the client fall animation in ticks, used by fallProgress.
     */
    private static final float FALL_TICKS = 8.0f;
    private static final double RANGE = 20.0;
    /**
     * A target can be picked up to SWIVEL + HALF_CONE = 110 degrees from home, although the turret
     * turns only 60; shoot() aims along the target vector, so bullets still go at the target when
     * the body is at its limit.
     */
    private static final float HALF_CONE = 50.0f;
    private static final float SWIVEL = 60.0f; // fixed sweep limit either side of home

    private float homeYaw;
    @Nullable
    private LivingEntity target;
    /**
     * Counts down every tick, tipped or not; a tracking shot fires when it reaches 0.
     */
    private int shotCooldown;
    private int tippedTicks;
    private int searchCooldown;
    /**
     * Set only on the client, to the tick at which TIPPED turned true; -1 means the flag was
     * already set when the entity appeared.
     */
    private int fallStart = -1;

    public SentryTurret(EntityType<? extends SentryTurret> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TIPPED, false);
        builder.define(FIRING, false);
        builder.define(FALL_YAW, 0.0f);
    }

    public boolean tipped() {
        return entityData.get(TIPPED);
    }

    public boolean firing() {
        return entityData.get(FIRING);
    }

    public float fallYaw() {
        return entityData.get(FALL_YAW);
    }

    /** 0 = upright, 1 = fully tipped. */
    public float fallProgress(float partialTick) {
        if (!tipped()) {
            return 0.0f;
        }
        if (fallStart < 0) {
            return 1.0f; // already tipped when first seen; show the end state
        }
        // For example, 4 ticks after the fall starts with partialTick 0, t is 0.5 and the returned
        // progress is 0.25.
        float t = Mth.clamp((tickCount - fallStart + partialTick) / FALL_TICKS, 0, 1);
        return t * t; // accelerate, like a thing falling over
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The tickCount > 1 check separates a live tip from the first data sync of a turret that
        // was already tipped, which leaves fallStart at -1 so it renders fully fallen.
        if (key.equals(TIPPED) && tipped() && level().isClientSide() && tickCount > 1) {
            fallStart = tickCount;
        }
    }

    /**
     * Sets the centre of the sweep and faces it at once, with body and head as well, so no turn is
     * seen when the turret is placed.
     */
    public void setHomeYaw(float yaw) {
        homeYaw = yaw;
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    @Override
    public void tick() {
        super.tick();
        // Body and head are pinned to the yaw every tick, so the whole model turns as one.
        yBodyRot = getYRot();
        yHeadRot = getYRot();
        if (level().isClientSide()) {
            return;
        }
        ServerLevel level = (ServerLevel) level();

        if (shotCooldown > 0) {
            shotCooldown--;
        }

        if (tipped()) {
            // Dying: wild bursts, then smoke, the item drop and disappearance.
            if (tippedTicks % 3 == 0 && tippedTicks < 30) {
                // Shots land on tipped ticks 0, 3, ..., 27, ten in all, spread 60 degrees either
                // side of the current yaw, with pitch from -28 to 12 degrees, mostly upward since
                // negative pitch looks up.
                float yaw = getYRot() + (random.nextFloat() - 0.5f) * 120.0f;
                shoot(level, Vec3.directionFromRotation((random.nextFloat() - 0.7f) * 40.0f, yaw));
            }
            // Because of the pre-increment, the drop happens when tippedTicks reaches 51, on the
            // 51st tipped tick, and discard ends further ticking.
            if (++tippedTicks > 50) {
                level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.3, getZ(),
                        12, 0.3, 0.15, 0.3, 0.01);
                level.playSound(null, getX(), getY(), getZ(), ModSounds.TURRET_SHUTDOWN.get(),
                        SoundSource.HOSTILE, 0.8f, 1.0f);
                Compat.spawnAtLocation(this, new ItemStack(ModItems.SENTRY_TURRET.get()));
                discard();
            }
            return;
        }

        // The pre-decrement from 0 means a new or reloaded turret searches on its first tick.
        if (--searchCooldown <= 0) {
            searchCooldown = 5;
            LivingEntity seen = findTarget(level);
            // The alert sound and the 12-tick delay apply only when gaining a target from none;
            // switching between targets keeps the current cooldown.
            if (seen != null && target == null) {
                level.playSound(null, getX(), getY(), getZ(), ModSounds.TURRET_ACTIVE.get(),
                        SoundSource.HOSTILE, 1.0f, 1.0f);
                shotCooldown = 12; // "wake up" delay before the first bullets
            }
            target = seen;
        }
        // Reached only while upright, so once tipped the true value set in knockedBy stays.
        entityData.set(FIRING, target != null);
        if (target == null) {
            turnTowards(homeYaw);
            return;
        }

        Vec3 to = target.getBoundingBox().getCenter().subtract(getEyePosition());
        // atan2(-x, z) gives a yaw in the game's convention, where 0 faces +z and 90 faces -x; for
        // example to=(-1,0,0) gives 90.
        float wanted = (float) (Mth.atan2(-to.x, to.z) * Mth.RAD_TO_DEG);
        // Wrapping first takes the short way round: home 170 and wanted -170 give an offset of
        // +20, not -340, before the clamp to plus or minus 60.
        turnTowards(homeYaw + Mth.clamp(Mth.wrapDegrees(wanted - homeYaw), -SWIVEL, SWIVEL));
        if (shotCooldown == 0) {
            shotCooldown = 3;
            Vec3 spread = new Vec3(random.nextGaussian(), random.nextGaussian(), random.nextGaussian())
                    .scale(0.03); // small random bullet spray
            shoot(level, to.normalize().add(spread));
            // Shots come every 3 ticks, so exactly one shot in each 12-tick cycle falls inside
            // this 3-tick window.
            if (tickCount % 12 < 3) { // one of every four shots, whatever tick they fall on
                level.playSound(null, getX(), getY(), getZ(), ModSounds.TURRET_SHOOT.get(),
                        SoundSource.HOSTILE, 0.8f, 1.0f);
            }
        }
    }

    /**
     * Turns along the shorter way, at most 12 degrees per tick.
     */
    private void turnTowards(float yaw) {
        float now = getYRot();
        setYRot(now + Mth.clamp(Mth.wrapDegrees(yaw - now), -12.0f, 12.0f));
    }

    @Nullable
    private LivingEntity findTarget(ServerLevel level) {
        Vec3 eye = getEyePosition();
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        // The query box reaches 20 blocks along each axis; the exact distance check below trims
        // its corners.
        for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(RANGE), this::canTarget)) {
            Vec3 to = candidate.getBoundingBox().getCenter().subtract(eye);
            double distance = to.length();
            // Candidates no closer than the current best are dropped before the costlier angle and
            // line-of-sight tests.
            if (distance > RANGE || distance >= bestDistance) {
                continue;
            }
            float yaw = (float) (Mth.atan2(-to.x, to.z) * Mth.RAD_TO_DEG);
            if (Math.abs(Mth.wrapDegrees(yaw - homeYaw)) > SWIVEL + HALF_CONE) {
                continue; // outside its sweep
            }
            if (!hasLineOfSight(candidate)) {
                continue;
            }
            best = candidate;
            bestDistance = distance;
        }
        return best;
    }

    private boolean canTarget(LivingEntity entity) {
        if (entity == this || !entity.isAlive()) {
            return false;
        }
        // Any other player counts even though players are not Enemy instances.
        if (entity instanceof Player player) {
            return !player.isCreative() && !player.isSpectator();
        }
        return entity instanceof Enemy;
    }

    /** Instant-hit raycast plus a tracer line of particles. */
    private void shoot(ServerLevel level, Vec3 direction) {
        // The muzzle sits 0.35 ahead of the eye along the current facing, ignoring pitch.
        Vec3 start = getEyePosition().add(Vec3.directionFromRotation(0, getYRot()).scale(0.35));
        Vec3 end = start.add(direction.normalize().scale(RANGE));

        HitResult blockHit = level.clip(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A block hit shortens the ray, so entities behind walls are not struck.
        if (blockHit.getType() != HitResult.Type.MISS) {
            end = blockHit.getLocation();
        }

        // Looks for a living, non-spectator entity other than the turret along the segment, with a
        // 0.3 margin around their boxes.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, this, start, end,
                new AABB(start, end).inflate(0.5),
                e -> e instanceof LivingEntity && e.isAlive() && e != this && !e.isSpectator(), 0.3f);
        if (entityHit != null) {
            end = entityHit.getLocation();
            Entity victim = entityHit.getEntity();
            // Each hit deals 2 damage of the mod's bullet type, credited to the turret.
            Compat.hurt(victim, Compat.damage(level, BULLET, this), 2.0f);
        }

        double length = start.distanceTo(end);
        // Places a CRIT particle every 1.5 blocks from 0.5 onward; for example a 5-block shot gets
        // particles at 0.5, 2 and 3.5.
        for (double d = 0.5; d < length; d += 1.5) {
            Vec3 p = start.lerp(end, d / length);
            level.sendParticles(ParticleTypes.CRIT, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Tipping is handled before the damage is applied, so even a killing blow from a player
        // sets TIPPED first.
        knockedBy(source);
        return super.hurtServer(level, source, amount);
    }

    private void knockedBy(DamageSource source) {
        // Only the first player hit tips the turret; later hits while it is tipped only deal
        // damage.
        if (level().isClientSide() || tipped() || !(source.getEntity() instanceof Player player)) {
            return;
        }
        // Creative players knock them over too.
        Vec3 away = position().subtract(player.position());
        // Stores the yaw that points away from the attacker, which is the direction the turret
        // falls.
        entityData.set(FALL_YAW, (float) (Mth.atan2(-away.x, away.z) * Mth.RAD_TO_DEG));
        entityData.set(TIPPED, true);
        level().playSound(null, getX(), getY(), getZ(), ModSounds.TURRET_TIP.get(),
                SoundSource.HOSTILE, 1.0f, 1.0f);
        // Keeps firing while it falls over.
        entityData.set(FIRING, true);
        tippedTicks = 0;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // A killed turret drops its item on top of the normal loot.
        Compat.spawnAtLocation(this, new ItemStack(ModItems.SENTRY_TURRET.get()));
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the home yaw is written here; the target, cooldowns and synced flags are not.
        output.putFloat("HomeYaw", homeYaw);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key gives a home yaw of 0, which faces +z.
        homeYaw = input.getFloatOr("HomeYaw", 0.0f);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    protected boolean isImmobile() {
        return true;
    }
}
