/*
 * Checks that portals kept in the server's PortalStore outlast restarts and reach the client. A
 * portal whose wall block or open space goes away is removed with a fizzle, a rejoining player
 * gets the portals again, and saved JSON fields decode by name. A and B are one linked Atlas pair
 * shared by every test.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalStore;
import dev.ixnevia.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Portals are saved with the world and fizzle when their wall goes (job 9). */
class PortalPersistenceTest extends GameTest {
    /**
     * Random but fixed for the class, so A and B share one gun and stay linked.
     */
    static final UUID GUN = UUID.randomUUID();
    static final Portal A = new Portal(GUN, PortalColor.PRIMARY, GunVariant.ATLAS, Level.OVERWORLD, new BlockPos(0, 64, 5), Direction.NORTH, Direction.UP);
    static final Portal B = new Portal(GUN, PortalColor.SECONDARY, GunVariant.ATLAS, Level.OVERWORLD, new BlockPos(10, 64, 0), Direction.WEST, Direction.UP);

    @Test
    void portalsSurviveRestartsAndClientsAreSynced() {
        walls();
        PortalStore.get(host.server).put(A);
        PortalStore.get(host.server).put(B);
        for (int run = 0; run < 2; run++) {
            restart();
            host.tick(1);
            // The same portals in the same order after each restart, and two frames in the server
            // index.
            assertEquals(List.of(A, B), List.copyOf(PortalStore.get(host.server).all()));
            assertEquals(2, PortalIndex.of(host.level()).frames().size());
            assertTrue(PortalIndex.of(host.client.level).find(GUN, PortalColor.SECONDARY).linked());
            // 25 ticks of validation, more than the 20 in which the fizzle test sees broken
            // portals go, and the pair is kept.
            host.tick(25); // validation keeps intact portals
        }
    }

    @Test
    void aPortalWhoseWallOrSpaceIsGoneFizzles() {
        walls();
        PortalStore store = PortalStore.get(host.server);
        store.put(A);
        store.put(B);
        host.tick(1);
        // Removes the upper wall block behind A and fills the block in front of B, which faces
        // west from x 10; both go within 20 ticks, each with its own fizzle sound, and the client
        // index empties too.
        host.level().removeBlock(new BlockPos(0, 65, 5), false);
        host.level().setBlockAndUpdate(new BlockPos(9, 65, 0), Blocks.STONE.defaultBlockState());
        host.tick(20);
        assertTrue(store.all().isEmpty());
        assertEquals(2, count(ModSounds.PORTAL_FIZZLE.get()));
        assertTrue(PortalIndex.of(host.client.level).isEmpty());
    }

    @Test
    void aPlayerWhoRejoinsIsSyncedAgain() {
        walls();
        PortalStore.get(host.server).put(A);
        host.tick(1);
        host.leave();
        host.join();
        host.tick(1);
        assertNotNull(PortalIndex.of(host.client.level).find(GUN, PortalColor.PRIMARY));
    }

    @Test
    void savedNamesLoadAsTheCodeReadsThem() {
        String saved = "{\"gun\":\"" + GUN + "\",\"color\":\"PRIMARY\",\"variant\":\"GONE\",\"dimension\":\"minecraft:overworld\","
                + "\"base\":[0,64,5],\"facing\":\"north\",\"up\":\"up\"}";
        // An unknown variant name decodes as PORTAL_GUN, while an unknown colour throws.
        assertEquals(GunVariant.PORTAL_GUN, Portal.CODEC.decode(JsonParser.parseString(saved)).variant());
        assertThrows(IllegalArgumentException.class,
                () -> Portal.CODEC.decode(JsonParser.parseString(saved.replace("PRIMARY", "GREEN"))));
    }
}
