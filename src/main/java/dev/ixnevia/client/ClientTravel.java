package dev.ixnevia.client;

import dev.ixnevia.network.PlayerTravelPayload;
import dev.ixnevia.platform.Platform;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalTravel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side teleportation for the local player. It applies the travel immediately when the
 * player's eye crosses a portal, and {@link #fixCamera} corrects the camera right after a crossing.
 */
public final class ClientTravel {
    /** The exit the last travel landed beyond, and when — the one thing the camera may fix. */
    @Nullable
    private static Portal lastExit;

    /**
     * Set together with lastExit. Until the first travel, lastExit is null and fixCamera returns
     * early.
     */
    private static long lastTravelTime = Long.MIN_VALUE;

    private ClientTravel() {
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Spectators and passengers never travel through portals here.
        if (player == null || mc.level == null || player.isSpectator() || player.isPassenger()) {
            return;
        }
        PortalIndex portals = PortalIndex.of(mc.level);
        if (portals.isEmpty()) {
            return;
        }
        // Steer a near-vertical fall toward a floor portal below.
        funnel(player, portals);
        double eye = player.getEyeHeight();
        // The eye path from the previous tick's position to the current one.
        Vec3 from = new Vec3(player.xo, player.yo + eye, player.zo);
        Vec3 to = player.position().add(0, eye, 0);
        // A segment much longer than this tick's movement isn't a real move (e.g. a position
        // reset); skip it rather than teleport along it.
        if (from.distanceTo(to) > player.getDeltaMovement().length() + 1.5) {
            return;
        }
        // The crossing is tested with a 0.05 margin.
        PortalFrame frame = portals.crossing(from, to, 0.05);
        if (frame == null || !frame.fitsOpening(player.getBoundingBox(), 0.1)) {
            // No crossing: nudge the player back to the entry side if needed.
            Vec3 snap = PortalTravel.entrySnap(player, portals);
            // Only a non-null snap moves the player.
            if (snap != null) {
                player.setPos(player.position().add(snap));
            }
            return;
        }

        PortalTravel.Result result = PortalTravel.compute(player, frame, eye);
        // Rotation change of the travel, carried over into the view bob below.
        float turn = result.yaw() - player.getYRot();
        // Both differences are taken before apply(), which changes the player's rotation.
        float tilt = result.pitch() - player.getXRot();
        PortalTravel.apply(player, result);
        // The partner is the exit side, which fixCamera later matches against.
        lastExit = frame.partner().portal;
        lastTravelTime = mc.level.getGameTime();
        // Shift the bob accumulators by the same rotation so the view doesn't swing.
        player.yBob += turn;
        // Shifting both the current and the previous bob values keeps the interpolation between
        // them from jumping.
        player.yBobO += turn;
        player.xBob += tilt;
        player.xBobO += tilt;
        // Report the travel to the server.
        Platform.get().sendToServer(new PlayerTravelPayload(frame.portal.gun(), frame.portal.color(),
                result.position(), result.velocity(), result.yaw(), result.pitch()));
    }

    public record CameraFix(Vec3 position, float yaw, float pitch) {
    }

    /** Horizontal reach of the fall funnel, and the minimum height above the portal. */
    private static final double FUNNEL_RADIUS = 1.5;

    /** Gently pulls a falling player toward the nearest linked upward-facing portal below. */
    private static void funnel(LocalPlayer player, PortalIndex portals) {
        Vec3 v = player.getDeltaMovement();
        // Only a fall faster than 0.6 blocks per tick downward, not on the ground, flying or
        // gliding, is steered.
        if (player.onGround() || player.getAbilities().flying || player.isFallFlying() || v.y > -0.6) {
            return;
        }
        if (v.horizontalDistance() > 0.4) {
            return; // a sideways jump, not a drop
        }
        PortalFrame best = null;
        double bestOff = FUNNEL_RADIUS;
        for (PortalFrame frame : portals.frames()) {
            // Only linked portals whose normal has y of at least 0.5 qualify, so they face mostly
            // upward.
            if (!frame.linked() || frame.normal.y < 0.5) {
                continue;
            }
            // Candidates lie 1.5 to 24 blocks below and within 1.5 blocks horizontally. The
            // closest horizontally wins.
            double above = player.getY() - frame.center.y;
            // Only portals between 1.5 and 24 blocks below the player.
            if (above < FUNNEL_RADIUS || above > 24) {
                continue;
            }
            double off = Math.hypot(frame.center.x - player.getX(), frame.center.z - player.getZ());
            if (off < bestOff) {
                best = frame;
                bestOff = off;
            }
        }
        if (best == null) {
            return;
        }
        // This estimates the ticks until the portal is reached. For example, 6 blocks above at
        // -1.0 per tick gives 6 ticks. The floor of 1 keeps the pull bounded when the player is
        // close.
        double ticks = Math.max(1, (player.getY() - best.center.y) / -v.y);
        double wantX = (best.center.x - player.getX()) / ticks;
        double wantZ = (best.center.z - player.getZ()) / ticks;
        double pull = 0.12; // magnet strength: gentle curve, never a warp
        // Each tick, horizontal velocity moves 12% toward the wanted value and vertical velocity
        // is unchanged. With v.x = 0 and wantX = 0.2, v.x becomes 0.024.
        player.setDeltaMovement(v.x + (wantX - v.x) * pull, v.y, v.z + (wantZ - v.z) * pull);
    }

    /**
     * The camera complement of {@link #tick}: within a tick of a travel, a camera still behind the
     * exit portal is transformed through it, so the crossing shows no pop.
     */
    @Nullable
    public static CameraFix fixCamera(Vec3 position, float yaw, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (lastExit == null || mc.level == null
                || mc.level.getGameTime() - lastTravelTime > 1) {
            return null;
        }
        PortalIndex portals = ClientPortals.index();
        for (PortalFrame frame : portals.frames()) {
            if (!frame.linked() || !frame.portal.equals(lastExit)) {
                continue;
            }
            double depth = frame.depth(position);
            // Only a camera up to 3 blocks behind the exit, within its opening, is moved.
            if (depth >= 0 || depth < -3.0 || !frame.withinOpening(position, 0.05)) {
                continue;
            }
            float[] rot = frame.transformRotation(yaw, pitch);
            // The first matching exit frame wins.
            return new CameraFix(frame.transformPoint(position), rot[0], rot[1]);
        }
        return null;
    }
}
