package dev.ixnevia.client;

import dev.ixnevia.network.EntityTravelPayload;
import dev.ixnevia.network.PortalSyncPayload;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.portal.PortalHolder;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalTravel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side mirror of the server's portal set, kept on the client level so anything that can see
 * a portal can render the other side.
 */
public final class ClientPortals {
    /**
     * latest is kept until disconnect. appliedTo records which level has received it, so each
     * snapshot is applied once per level.
     */
    @Nullable
    private static PortalSyncPayload latest;
    @Nullable
    private static ClientLevel appliedTo;

    private ClientPortals() {
    }

    public static void onSync(PortalSyncPayload payload) {
        latest = payload;
        appliedTo = null; // the level may not be (re)bound yet; apply on the next tick
        apply();
    }

    private static void apply() {
        ClientLevel level = Minecraft.getInstance().level;
        // When level equals appliedTo, this snapshot is already on the current level.
        if (level == null || latest == null || level == appliedTo) {
            return;
        }
        // Only apply the snapshot once the client level is in the synced dimension.
        if (!level.dimension().identifier().equals(latest.dimension())) {
            return;
        }
        ((PortalHolder) level).ixnevia$setPortals(PortalIndex.build(latest.portals()));
        // Later ticks skip this level until a new snapshot or a different level arrives.
        appliedTo = level;
    }

    public static void tick() {
        apply();
    }

    /**
     * Dropping the snapshot keeps one server's portals from being applied to the next world
     * joined.
     */
    public static void disconnected() {
        latest = null;
        appliedTo = null;
    }

    public static PortalIndex index() {
        ClientLevel level = Minecraft.getInstance().level;
        // Returns EMPTY instead of null when there is no level.
        return level == null ? PortalIndex.EMPTY : PortalIndex.of(level);
    }

    /** Applies a server-relayed portal travel to another entity seen on this client. */
    public static void onEntityTravel(EntityTravelPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        Entity entity = mc.level.getEntity(payload.entityId());
        // The viewer's own player is driven by local prediction; everything else is server-driven.
        if (entity == null || entity == mc.player) {
            return;
        }
        // The gun and colour name the entry portal. If this client lacks it or it is unlinked, the
        // relayed travel is dropped.
        PortalFrame frame = index().find(payload.gun(), payload.color());
        if (frame == null || !frame.linked()) {
            return;
        }
        // Computed locally only for the previous position and rotation; the new state comes from
        // the server.
        PortalTravel.Result moved = PortalTravel.compute(entity, frame, entity.getBbHeight() / 2f);
        // Position, velocity and rotation are the server's; only the old position and rotation
        // come from the local computation.
        PortalTravel.Result exact = new PortalTravel.Result(
                payload.position(), moved.oldPosition(), payload.velocity(),
                payload.yaw(), payload.pitch(), moved.oldYaw(), moved.oldPitch());
        // One-shot snap: cancel any running interpolation so it can't pull the entity back toward
        // the pre-travel position.
        if (entity.getInterpolation() != null) {
            entity.getInterpolation().cancel();
        }
        PortalTravel.apply(entity, exact);
    }
}
