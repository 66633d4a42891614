/*
 * Drives the portal gun pedestal through the player's use key. A held gun is placed on it and
 * taken back, survives a restart, reaches the client's block entity, is drawn above the block, and
 * drops when the block breaks. A second test checks that a non-gun and a second gun are both
 * refused. use() and pedestal() both work on the one block at AT.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixnevia.block.PedestalBlockEntity;
import dev.ixnevia.client.ClientCompat;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.registry.ModBlocks;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;

import java.util.UUID;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The portal gun pedestal (job 19). */
class PedestalTest extends GameTest {
    static final BlockPos AT = new BlockPos(0, 64, 2);

    /**
     * Aims at the centre of AT and presses use for one tick; the extra tick after release makes
     * each call a separate press and lets its effects settle.
     */
    void use() {
        lookAt(new Vec3(0.5, 64.5, 2));
        host.client.options.keyUse.setDown(true);
        host.tick(1);
        host.client.options.keyUse.setDown(false);
        host.tick(1);
    }

    PedestalBlockEntity pedestal() {
        // The server's block entity; the cast assumes the pedestal block is placed at AT.
        return (PedestalBlockEntity) host.level().getBlockEntity(AT);
    }

    @Test
    void holdsAGunGivesItBackKeepsItAndDropsIt() {
        host.level().setBlockAndUpdate(AT, ModBlocks.PORTAL_GUN_PEDESTAL.get().defaultBlockState());
        ItemStack gun = new ItemStack(ModItems.PORTAL_GUN.get());
        UUID id = PortalGunItem.ensureGunId(gun);
        hold(gun);
        // Fetched before use and checked after, so the same client object must be updated in
        // place.
        PedestalBlockEntity copy = (PedestalBlockEntity) host.client.level.getBlockEntity(AT); // the client's, loaded empty
        use();
        assertEquals(id, PortalGunItem.gunId(pedestal().gun()));
        assertEquals(id, PortalGunItem.gunId(copy.gun()), "the client hears of it through the update packet");
        assertTrue(hand().isEmpty());
        assertTrue(count(ModSounds.PEDESTAL_PLACE.get()) > 0);

        // the client draws the gun on top of it
        var dispatcher = host.client.getBlockEntityRenderDispatcher();
        // Renders the client copy straight through the dispatcher into a fresh queue and pose
        // stack, so vertex positions are block-local.
        var state = dispatcher.tryExtractRenderState(copy, 1.0F, null, false);
        SubmitNodeStorage queue = new SubmitNodeStorage();
        dispatcher.submit(state, new PoseStack(), queue, new CameraRenderState());
        ClientCompat.drawQueue(queue);
        var draws = host.client.gameRenderer.mainRenderTarget().getColorTexture().draws;
        // The gun is the last thing drawn, so the last draw is the one checked.
        assertEquals("ixnevia:textures/item/portal_gun.png", draws.get(draws.size() - 1).type().texture().toString());
        // An average height of 1.25 puts the gun's centre a quarter block above the top of a block
        // spanning 0 to 1.
        assertEquals(1.25, draws.get(draws.size() - 1).vertices().stream().mapToDouble(v -> v.y).average().orElseThrow(), 1e-6, "above the block");

        restart();
        assertEquals(id, PortalGunItem.gunId(pedestal().gun()), "saved with the world");

        // Fetched again, since the restart reloads the chunk on the client.
        copy = (PedestalBlockEntity) host.client.level.getBlockEntity(AT);
        assertTrue(copy.hasGun(), "the client loads it with the chunk");
        use();
        assertEquals(id, PortalGunItem.gunId(hand()));
        assertFalse(pedestal().hasGun());
        assertFalse(copy.hasGun());
        assertTrue(count(ModSounds.PEDESTAL_TAKE.get()) > 0);

        // A third use puts the gun back; destroyBlock with false drops nothing for the block
        // itself, so a matching item entity comes from the pedestal's contents.
        use();
        host.level().destroyBlock(AT, false);
        assertTrue(host.level().entities().stream().anyMatch(e -> e instanceof ItemEntity item
                && id.equals(PortalGunItem.gunId(item.getItem()))), "dropped when broken");
    }

    @Test
    void refusesWhatIsNoGunAndASecondGun() {
        host.level().setBlockAndUpdate(AT, ModBlocks.PORTAL_GUN_PEDESTAL.get().defaultBlockState());
        hold(new ItemStack(ModItems.LONG_FALL_BOOTS.get()));
        use();
        assertFalse(pedestal().hasGun());
        // The gun is set directly, then an Atlas gun is offered; both must stay where they were.
        pedestal().setGun(new ItemStack(ModItems.PORTAL_GUN.get()));
        hold(new ItemStack(ModItems.GUNS.get(GunVariant.ATLAS).get()));
        use();
        assertTrue(hand().is(ModItems.GUNS.get(GunVariant.ATLAS).get()));
        assertTrue(pedestal().gun().is(ModItems.PORTAL_GUN.get()));
    }
}
