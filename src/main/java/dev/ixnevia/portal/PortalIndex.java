package dev.ixnevia.portal;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * An immutable snapshot of one level's portals plus a block index of the linked portals' tubes.
 */
public final class PortalIndex {

    /**
     * build returns this shared instance for an empty collection.
     */
    public static final PortalIndex EMPTY = new PortalIndex(List.of(), new Long2ObjectOpenHashMap<>());

    private final List<PortalFrame> frames;

    /** Long-packed block position → the linked frames whose tube contains that block. The tube is
     * the {@link PortalFrame#TUBE_DEPTH} blocks behind each of the opening's two blocks, starting
     * at the opening block itself. */
    private final Long2ObjectOpenHashMap<PortalFrame[]> tube;

    private PortalIndex(List<PortalFrame> frames, Long2ObjectOpenHashMap<PortalFrame[]> tube) {
        this.frames = frames;
        this.tube = tube;
    }

    /** Build the index from a set of portals. Portals of the same gun with both colors present are
     * linked as partners; only linked frames get tube entries. */
    public static PortalIndex build(Collection<Portal> portals) {
        if (portals.isEmpty()) {
            return EMPTY;
        }
        List<PortalFrame> frames = new ArrayList<>();
        Map<UUID, PortalFrame[]> byGun = new HashMap<>();
        for (Portal portal : portals) {
            PortalFrame frame = new PortalFrame(portal);
            frames.add(frame);
            // Slot 0 holds PRIMARY and slot 1 holds SECONDARY. A second portal with the same gun
            // and color overwrites the slot; the earlier frame stays in frames but is never
            // linked.
            byGun.computeIfAbsent(portal.gun(), g -> new PortalFrame[2])[portal.color().ordinal()] = frame;
        }
        for (PortalFrame[] pair : byGun.values()) {
            if (pair[0] != null && pair[1] != null) { // linked only when both ends are up
                pair[0].partner = pair[1];
                pair[1].partner = pair[0];
            }
        }

        Long2ObjectOpenHashMap<PortalFrame[]> tube = new Long2ObjectOpenHashMap<>();
        for (PortalFrame frame : frames) {
            if (!frame.linked()) {
                continue;
            }
            Portal p = frame.portal;
            // Example: base (0,64,0) facing NORTH yields z 0 to 7 for the base and top columns,
            // which is 16 blocks per linked frame.
            for (int d = 0; d < PortalFrame.TUBE_DEPTH; d++) {
                add(tube, p.base().relative(p.facing(), -d), frame);
                add(tube, p.top().relative(p.facing(), -d), frame);
            }
        }
        // The frame list becomes unmodifiable, and the tube map is never handed out, so the
        // snapshot cannot change after build.
        return new PortalIndex(List.copyOf(frames), tube);
    }

    private static void add(Long2ObjectOpenHashMap<PortalFrame[]> tube, BlockPos pos, PortalFrame frame) {
        PortalFrame[] old = tube.get(pos.asLong());
        if (old == null) {
            tube.put(pos.asLong(), new PortalFrame[]{frame});
        } else {
            // A new array is built so that only this map entry changes, adding one slot per frame
            // sharing the block.
            PortalFrame[] grown = Arrays.copyOf(old, old.length + 1);
            grown[old.length] = frame;
            tube.put(pos.asLong(), grown);
        }
    }

    public static PortalIndex of(Level level) {
        return ((PortalHolder) level).ixnevia$portals();
    }

    public boolean isEmpty() {
        return frames.isEmpty();
    }

    public List<PortalFrame> frames() {
        return frames;
    }

    @Nullable
    public PortalFrame find(UUID gun, PortalColor color) {
        for (PortalFrame frame : frames) {
            if (frame.portal.gun().equals(gun) && frame.portal.color() == color) {
                return frame;
            }
        }
        return null;
    }

    /** Whether the block at {@code pos} lies in the tube of a frame that admits {@code entity};
     * see {@link PortalFrame#admits}. */
    public boolean passable(Entity entity, BlockPos pos) {
        PortalFrame[] candidates = tube.get(pos.asLong());
        // A block outside every linked tube is never passable through this index.
        if (candidates == null) {
            return false;
        }
        for (PortalFrame frame : candidates) {
            if (frame.admits(entity)) {
                return true;
            }
        }
        return false;
    }

    /** Whether {@code entity} fits a linked opening, with its middle less than
     * {@link PortalFrame#TUBE_DEPTH} blocks behind the wall and its eyes less than 2.5 blocks in
     * front of it. */
    public boolean insideAnyOpening(Entity entity) {
        for (PortalFrame frame : frames) {
            // Unlinked frames are skipped, as an entity standing in them has nowhere to go.
            if (frame.linked()
                    && frame.fitsOpening(entity.getBoundingBox(), 0.05)
                    && frame.depth(entity.position().add(0.0, entity.getBbHeight() / 2.0F, 0.0)) > -PortalFrame.TUBE_DEPTH
                    && frame.depth(entity.getEyePosition()) < 2.5) {
                return true;
            }
        }
        return false;
    }

    /** The linked frame whose opening the segment crosses from the front, nearest the start. */
    @Nullable
    public PortalFrame crossing(Vec3 from, Vec3 to, double margin) {
        PortalFrame best = null;
        double bestT = Double.MAX_VALUE;
        for (PortalFrame frame : frames) {
            if (!frame.linked()) {
                continue;
            }
            double d0 = frame.depth(from);
            double d1 = frame.depth(to);
            // A start exactly on the plane counts as room side, while an end exactly on it does
            // not cross.
            if (d0 < 0 || d1 >= 0) {
                continue; // the segment does not go from the room side to behind the wall
            }
            // Here d0 >= 0 > d1, so the divisor is positive. With d0 0.3 and d1 -0.1, t is 0.75,
            // three quarters of the way along.
            double t = d0 / (d0 - d1);
            Vec3 hit = from.lerp(to, t);
            // On an equal t, the frame found first is kept.
            if (frame.withinOpening(hit, margin) && t < bestT) {
                best = frame;
                bestT = t;
            }
        }
        return best;
    }
}
