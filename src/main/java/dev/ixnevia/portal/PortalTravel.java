package dev.ixnevia.portal;

import dev.ixnevia.IxneVia;
import dev.ixnevia.compat.Compat;
import dev.ixnevia.network.EntityTravelPayload;
import dev.ixnevia.platform.Platform;
import dev.ixnevia.registry.ModSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Where an entity leaving {@code entry}'s face appears at its partner, and how its velocity and
 * view direction carry across.
 */
public final class PortalTravel {

    /** Minimum upward exit speed out of a floor portal. */
    public static final double FLOOR_EXIT_LIFT = 0.55;
    /** Sideways push, along the exit's up direction, for a near-vertical exit from a floor portal. */
    public static final double FLOOR_EXIT_NUDGE = 0.12;
    /** Extra upward speed added on each pass between two floor portals. */
    public static final double FLOOR_EXIT_GAIN = 0.15;
    /** Upper bound on the upward exit speed out of a floor portal. */
    public static final double MAX_EXIT_SPEED = 3.9;

    private PortalTravel() {
    }

    public record Result(Vec3 position, Vec3 oldPosition, Vec3 velocity, float yaw, float pitch, float oldYaw, float oldPitch) {
    }

    /**
     * The state an entity takes when it emerges from {@code entry}'s partner. {@code size} is the
     * height above the feet that is carried through the portal, so {@code position} stays a feet
     * position.
     */
    public static Result compute(Entity entity, PortalFrame entry, double size) {
        var exit = entry.partner();
        var reference = new Vec3(0, size, 0);
        var position = entry.transformPoint(entity.position().add(reference)).subtract(reference);
        var previous = entry.transformPoint(new Vec3(entity.xo, entity.yo, entity.zo).add(reference))
                .subtract(reference);

        var box = entity.getDimensions(entity.getPose()).makeBoundingBox(position);
        var fit = exit.fitShift(box);
        position = position.add(fit);
        previous = previous.add(fit);

        var velocity = entry.transformVector(entity.getDeltaMovement());
        if (exit.normal.y > 0.5) {
            var onALoop = entry.normal.y > 0.5;
            var floor = Math.max(velocity.y, FLOOR_EXIT_LIFT);
            /* Between two floor portals, each pass gains a little on the speed carried from the last. */
            if (onALoop) {
                floor = Math.max(floor, Loops.carried(entity)) + FLOOR_EXIT_GAIN;
            }
            var exitSpeed = Math.min(floor, MAX_EXIT_SPEED);
            if (onALoop) {
                Loops.mark(entity, exitSpeed);
            }
            if (velocity.horizontalDistance() < FLOOR_EXIT_NUDGE && !onALoop) {
                /* Nearly straight up: push it sideways so it does not fall back into the portal. */
                var up = exit.up.scale(FLOOR_EXIT_NUDGE);
                velocity = new Vec3(up.x, exitSpeed, up.z);
            } else {
                velocity = new Vec3(velocity.x, exitSpeed, velocity.z);
            }
        }
        var angles = entry.transformRotation(entity.getYRot(), entity.getXRot());
        var previousAngles = entry.transformRotation(entity.yRotO, entity.xRotO);
        /* Keeps the previous yaw continuous with the new one for interpolation. */
        previousAngles[0] = angles[0] - Mth.wrapDegrees(angles[0] - previousAngles[0]);
        return new Result(position, previous, velocity, angles[0], angles[1],
                previousAngles[0], previousAngles[1]);
    }

    /**
     * A small shift that lines up an entity moving into a portal's opening but not quite fitting it,
     * or null if none applies.
     */
    public static @Nullable Vec3 entrySnap(Entity entity, PortalIndex index) {
        var movement = entity.getDeltaMovement();
        var box = entity.getBoundingBox();
        var centre = box.getCenter();
        for (var entry : index.frames()) {
            if (!entry.linked()) continue;
            var inward = movement.dot(entry.normal);
            if (inward > -0.05) continue;
            var beyond = entry.frontGap(box);
            if (beyond < -0.05) continue;
            if (beyond + inward > 0.05) continue;
            var onPlane = centre.subtract(entry.normal.scale(entry.depth(centre)));
            if (!entry.withinOpening(onPlane, -0.05)) continue;
            if (entry.fitsOpening(box, 0.0001)) continue;
            var shift = entry.fitShift(box);
            if (shift.length() > 0.45) continue;
            return shift;
        }
        return null;
    }

    public static void apply(Entity entity, Result result) {
        float turn = result.yaw() - entity.getYRot();
        Compat.setPosAndRot(entity, result.position(), result.yaw(), result.pitch());
        entity.setDeltaMovement(result.velocity());
        entity.xo = result.oldPosition().x;
        entity.yo = result.oldPosition().y;
        entity.zo = result.oldPosition().z;
        entity.xOld = result.oldPosition().x;
        entity.yOld = result.oldPosition().y;
        entity.zOld = result.oldPosition().z;
        entity.yRotO = result.oldYaw();
        entity.xRotO = result.oldPitch();
        if (entity instanceof LivingEntity living) {
            living.yHeadRot = result.yaw();
            living.yHeadRotO = result.oldYaw();
            living.yBodyRot += turn;
            living.yBodyRotO = living.yBodyRot;
        }
        if (result.velocity().y >= 0.0) {
            entity.resetFallDistance();
        }
    }

    /** Moves non-player entities through the linked portals of a level. */
    public static void tick(ServerLevel level) {
        var portals = PortalIndex.of(level);
        if (portals.isEmpty()) return;
        long now = level.getGameTime();
        for (var frame : portals.frames()) {
            if (!frame.linked()) continue;
            var area = frame.portal.frontBox(6.0).inflate(1.0);
            var entities = new ArrayList<Entity>(level.getEntities((Entity) null, area,
                    e -> !(e instanceof Player) && canTravel(e)));
            for (var entity : entities) {
                var snap = entrySnap(entity, portals);
                if (snap != null) {
                    entity.setPos(entity.position().add(snap));
                }
                if (Cooldowns.recentlyTravelled(entity, now)) continue;
                double half = entity.getBbHeight() / 2.0F;
                var from = new Vec3(entity.xo, entity.yo + half, entity.zo);
                var to = entity.position().add(0.0, half, 0.0);
                var crossed = portals.crossing(from, to, 0.05);
                if (crossed != frame || !frame.fitsOpening(entity.getBoundingBox(), 0.1)) continue;
                var result = compute(entity, frame, half);
                apply(entity, result);
                Compat.markVelocityDirty(entity);
                Cooldowns.mark(entity, now);
                for (var watcher : level.players()) {
                    if (watcher.distanceToSqr(entity) < 25600.0) {
                        Platform.get().sendToPlayer(watcher,
                                new EntityTravelPayload(entity.getId(), frame.portal.gun(), frame.portal.color(),
                                        result.position(), result.velocity(), result.yaw(), result.pitch()));
                    }
                }
                playTravelSound(level, frame, result.position());
            }
        }
    }

    /** Plays at the exit, and also at the entrance when the two are far apart. */
    public static void playTravelSound(ServerLevel level, PortalFrame frame, Vec3 out) {
        level.playSound(null, out.x, out.y, out.z, ModSounds.PORTAL_TRAVEL.get(), SoundSource.PLAYERS, 0.5F, 1.0F);
        if (frame.center.distanceTo(out) > 16.0) {
            level.playSound(null, frame.center.x, frame.center.y, frame.center.z, ModSounds.PORTAL_TRAVEL.get(),
                    SoundSource.PLAYERS, 0.5F, 1.0F);
        }
    }

    private static boolean canTravel(Entity entity) {
        return entity.isAlive() && !entity.isPassenger() && !entity.isVehicle() && !entity.noPhysics
                && !entity.isSpectator();
    }

    /** Applies a travel reported by the client after checking it lies near both portals. */
    public static boolean acceptPlayerTravel(ServerPlayer player, PortalFrame frame, Vec3 position, Vec3 velocity,
            float yaw, float pitch) {
        if (!frame.linked() || player.isPassenger() || player.isSleeping()) {
            return reject(player, "not linked or riding");
        }
        double reach = 4.0 + player.getDeltaMovement().length() + Math.min(velocity.length(), MAX_EXIT_SPEED);
        if (player.position().distanceTo(frame.center) > reach) {
            return reject(player, "too far from entrance: " + player.position());
        }
        if (position.distanceTo(frame.partner().center) > reach) {
            return reject(player, "too far from exit: " + position);
        }
        Compat.setPosAndRot(player, position, yaw, pitch);
        player.setDeltaMovement(velocity);
        player.xo = position.x;
        player.yo = position.y;
        player.zo = position.z;
        if (velocity.y >= 0.0) {
            player.resetFallDistance();
        }
        player.connection.resetPosition();
        Cooldowns.mark(player, player.level().getGameTime());
        ServerLevel level = player.level();
        for (var watcher : level.players()) {
            if (watcher != player && watcher.distanceToSqr(player) < 25600.0) {
                Platform.get().sendToPlayer(watcher,
                        new EntityTravelPayload(player.getId(), frame.portal.gun(), frame.portal.color(), position,
                                velocity, yaw, pitch));
            }
        }
        playTravelSound(level, frame, position);
        return true;
    }

    private static boolean reject(ServerPlayer player, String why) {
        IxneVia.LOG.warn("Ignored portal travel from {}: {}", player.getName().getString(), why);
        return false;
    }

    /**
     * Per entity, the upward speed it last left a floor-to-floor passage with, and when.
     */
    private static final class Loops {
        private static final Map<Entity, double[]> SPEEDS =
                Collections.synchronizedMap(new WeakHashMap<>());

        static double carried(Entity entity) {
            var data = SPEEDS.get(entity);
            if (data == null) return 0;
            /* The stored speed only counts for roughly the time of the flight it started, plus slack. */
            var allowance = 2 * data[0] / 0.08 + 40;
            return entity.level().getGameTime() - data[1] <= allowance ? data[0] : 0;
        }

        static void mark(Entity entity, double speed) {
            SPEEDS.put(entity, new double[]{speed, entity.level().getGameTime()});
        }
    }

    /** Last travel time per entity, so an entity does not travel again right after arriving. */
    public static final class Cooldowns {
        private static final WeakHashMap<Entity, Long> last = new WeakHashMap<>();

        static boolean recentlyTravelled(Entity entity, long now) {
            var t = last.get(entity);
            return t != null && now - t < 2L && now >= t;
        }

        public static void mark(Entity entity, long now) {
            last.put(entity, now);
        }
    }
}
