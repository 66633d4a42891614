/*
 * Keeps every portal keyed by gun and colour, so putting a portal replaces the previous one for
 * that pair, and counts each change in version while marking the saved data dirty so it is written
 * back. CODEC saves the values as a list and rebuilds the map from it.
 */
package dev.ixnevia.portal;

import com.mojang.serialization.Codec;

import dev.ixnevia.compat.Compat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/** All portals in a server, world-saved. At most one per gun-colour pair. */
public final class PortalStore extends SavedData {
    public static final String NAME = "ixnevia_portals";

    /**
     * A UUID's string form holds no slash, so each gun and colour pair gets a distinct key.
     */
    private static String key(UUID gun, PortalColor color) {
        return gun + "/" + color.name();
    }

    /**
     * Insertion ordered: all, in and the saved list follow first-put order, and replacing a pair
     * keeps its original slot.
     */
    private final Map<String, Portal> portals = new LinkedHashMap<>();

    /** Bumped on every change. */
    private int version;

    public static PortalStore get(MinecraftServer server) {
        return Compat.portalStore(server);
    }

    public static final Codec<PortalStore> CODEC =
        Portal.CODEC.listOf().fieldOf("portals").codec().xmap(
            list -> {
                var store = new PortalStore();
                // If a loaded list repeats a pair, the later portal wins.
                for (var p : list) store.portals.put(key(p.gun(), p.color()), p);
                return store;
            },
            store -> List.copyOf(store.portals.values()));

    public int version() { return version; }

    public Collection<Portal> all() { return Collections.unmodifiableCollection(portals.values()); }

    public List<Portal> in(ResourceKey<Level> dimension) {
        var out = new ArrayList<Portal>();
        for (var p : portals.values()) if (p.dimension().equals(dimension)) out.add(p);
        return out;
    }

    public @Nullable Portal get(UUID gun, PortalColor color) {
        return portals.get(key(gun, color));
    }

    public @Nullable Portal put(Portal portal) {
        var old = portals.put(key(portal.gun(), portal.color()), portal);
        changed();
        return old;
    }

    public @Nullable Portal remove(UUID gun, PortalColor color) {
        var old = portals.remove(key(gun, color));
        // Unlike put, which always counts a change, removing an absent pair leaves version and the
        // dirty flag alone.
        if (old != null) changed();
        return old;
    }

    private void changed() {
        version++;
        setDirty();
    }
}
