package dev.ixnevia.portal;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.network.PortalSyncPayload;
import dev.ixnevia.platform.Platform;
import dev.ixnevia.registry.ModSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The server-side portal life cycle: rebuild the per-level indexes when the portal set changes,
 * keep clients in sync, validate surfaces, and fizzle what broke.
 */
public final class PortalManager {

    /**
     * These maps outlive a single server until serverStopped clears them, which forces full
     * rebuilds and syncs on the next start.
     */
    private static final Map<ResourceKey<Level>, Integer> levelVersions = new HashMap<>();
    private static final Map<UUID, Integer> playerVersions = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> playerDimensions = new HashMap<>();

    private static int ticks = 0;

    private PortalManager() {
    }

    public static void serverStopped() {
        levelVersions.clear();
        playerVersions.clear();
        playerDimensions.clear();
    }

    /** Per server tick: validate every 20 ticks, then refresh whatever is stale. */
    public static void tick(MinecraftServer server) {
        PortalStore store = PortalStore.get(server);
        // Surfaces are validated on every 20th call, while refresh runs on every call.
        if (++ticks % 20 == 0) {
            validate(server, store);
        }
        refresh(server, store);
    }

    /** Rebuild level indexes built from an older store version and sync players whose last sync is
     * outdated or who changed dimension. */
    public static void refresh(MinecraftServer server, PortalStore store) {
        int version = store.version();
        for (ServerLevel level : server.getAllLevels()) {
            Integer built = levelVersions.get(level.dimension());
            // Null means this level has never been built. The comparison unboxes, so equal
            // versions are never rebuilt.
            if (built == null || built != version) {
                ((PortalHolder) level).ixnevia$setPortals(PortalIndex.build(store.in(level.dimension())));
                levelVersions.put(level.dimension(), version);
            }
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID id = player.getUUID();
            ResourceKey<Level> dim = player.level().dimension();
            Integer sent = playerVersions.get(id);
            // A player is synced on first sight, on any store version change, or on a dimension
            // change. Only portals of the player's current dimension are sent.
            if (sent == null || sent != version || !dim.equals(playerDimensions.get(id))) {
                Platform.get().sendToPlayer(
                        player, new PortalSyncPayload(dim.identifier(), store.in(dim)));
                playerVersions.put(id, version);
                playerDimensions.put(id, dim);
            }
        }
    }

    /**
     * Dropping both entries makes the player count as unseen, so a rejoin triggers a full sync.
     */
    public static void playerLeft(ServerPlayer player) {
        playerVersions.remove(player.getUUID());
        playerDimensions.remove(player.getUUID());
    }

    private static void validate(MinecraftServer server, PortalStore store) {
        // Iterating a copy lets store.remove run inside the loop without modifying the collection
        // being walked.
        for (Portal portal : List.copyOf(store.all())) {
            ServerLevel level = server.getLevel(portal.dimension());
            // Both opening blocks must be loaded; otherwise this portal waits for a later
            // validation pass.
            if (level == null || !level.isLoaded(portal.base()) || !level.isLoaded(portal.top())) {
                continue; // an unloaded chunk is not checked
            }
            if (!PortalPlacement.surfaceStillValid(level, portal)) {
                store.remove(portal.gun(), portal.color());
                fizzle(level, portal.center(), portal.tint());
            }
        }
    }

    /** Feedback for a shot on an invalid surface: a small dust burst and a sound. */
    public static void invalidSurface(ServerLevel level, Vec3 at, PortalTint color) {
        // This is smaller and quieter than fizzle: 8 particles at scale 0.8 versus 16 at 1.2.
        DustParticleOptions dust = Compat.dust(color.red(), color.green(), color.blue(), 0.8f);
        level.sendParticles(dust, at.x, at.y, at.z, 8, 0.15, 0.15, 0.15, 0.01);
        level.playSound(null, BlockPos.containing(at), ModSounds.PORTAL_INVALID.get(),
                SoundSource.PLAYERS, 0.7f, 1.0f);
    }

    /** A portal winking out: a larger dust burst and the fizzle sound. */
    public static void fizzle(ServerLevel level, Vec3 at, PortalTint color) {
        DustParticleOptions dust = Compat.dust(color.red(), color.green(), color.blue(), 1.2f);
        level.sendParticles(dust, at.x, at.y, at.z, 16, 0.25, 0.25, 0.25, 0.02);
        level.playSound(null, BlockPos.containing(at), ModSounds.PORTAL_FIZZLE.get(),
                SoundSource.PLAYERS, 0.8f, 1.0f);
    }
}
