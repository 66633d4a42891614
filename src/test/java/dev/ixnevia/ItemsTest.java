/*
 * Tests gun items and long fall boots in a running game. It checks each gun variant's tooltip and
 * that it breaks no block, and that every registered item, block and entity type has a
 * translation. It also checks that crafting one gun from another keeps the gun id, and that boots
 * stop fall damage while playing their landing sound.
 */
package dev.ixnevia;

import static org.junit.jupiter.api.Assertions.*;

import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModRegistry;
import dev.ixnevia.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

import standin.launch.Resources;

/** Gun items and long fall boots (jobs 13, 14). */
class ItemsTest extends GameTest {

    @Test
    void gunsShowTintedTooltipsAndNeverBreakBlocks() {
        // The floor block just south of the origin; it has to survive every variant.
        BlockPos stone = new BlockPos(0, 63, 1);
        for (GunVariant variant : GunVariant.values()) {
            ItemStack gun = new ItemStack(ModItems.GUNS.get(variant).get());
            List<Component> lines = gun.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
            assertEquals(4, lines.size());
            // Each line's key must have a translation, and the line's text is used as the failure
            // message.
            lines.forEach(line -> assertTrue(Language.getInstance().has(((net.minecraft.network.chat.MutableComponent) line).key()), line.getString()));
            assertEquals(variant.primary.rgb(), lines.get(1).getStyle().getColor().getValue());
            assertEquals(variant.secondary.rgb(), lines.get(2).getStyle().getColor().getValue());
            hold(gun);
            // destroyBlock returns false when the held gun stops the break.
            assertFalse(host.player.gameMode.destroyBlock(host.player, stone));
        }
        // Checked once after the loop: had any variant broken it, it would be air.
        assertFalse(host.level().getBlockState(stone).isAir());
    }

    @Test
    void everyItemBlockAndEntityHasAName() {
        // Entries that are not an item, block or entity type give a null key and are skipped.
        for (var entries : ModRegistry.entries().values()) {
            for (var entry : entries) {
                String key = entry.get() instanceof Item item ? item.getDescriptionId()
                        : entry.get() instanceof Block block ? block.getDescriptionId()
                        : entry.get() instanceof EntityType<?> type ? type.getDescriptionId() : null;
                if (key != null) assertTrue(Language.getInstance().has(key), key);
            }
        }
        // Also covers the reset key, its category label and the creative tab title.
        assertTrue(Language.getInstance().has("key.ixnevia.reset_portals"));
        assertTrue(Language.getInstance().has(dev.ixnevia.client.PortalGunClient.RESET_KEY.getCategory().label()));
        assertTrue(Language.getInstance().has("itemGroup.ixnevia"));
    }

    @Test
    void aGunCraftedFromAGunKeepsItsId() {
        ItemStack old = new ItemStack(ModItems.PORTAL_GUN.get());
        // The id returned here is the one the crafted gun must carry.
        UUID id = PortalGunItem.ensureGunId(old);
        ShapelessRecipe recipe = new ShapelessRecipe(new ItemStack(ModItems.GUNS.get(GunVariant.AGED).get()), List.of(ModItems.PORTAL_GUN.get()));
        // The result is a fresh AGED gun until the hook on assemble copies the old gun's data onto
        // it.
        ItemStack crafted = recipe.assemble(CraftingInput.of(1, 1, List.of(old)), RegistryAccess.INSTANCE);
        assertTrue(crafted.is(ModItems.GUNS.get(GunVariant.AGED).get()));
        assertEquals(id, PortalGunItem.gunId(crafted));
    }

    @Test
    void longFallBootsTakeTheFall() {
        ItemStack boots = new ItemStack(ModItems.LONG_FALL_BOOTS.get());
        // Follows the boots' equipment asset to its first humanoid layer texture and checks that
        // the png exists among the resources.
        var asset = boots.getItem().equipmentAsset().identifier();
        var layer = Identifier.parse(Resources.json("assets/" + asset.getNamespace() + "/equipment/" + asset.getPath() + ".json")
                .getAsJsonObject("layers").getAsJsonArray("humanoid").get(0).getAsJsonObject().get("texture").getAsString());
        assertTrue(Resources.exists("assets/" + layer.getNamespace() + "/textures/entity/equipment/humanoid/" + layer.getPath() + ".png"));
        host.player.setItemSlot(EquipmentSlot.FEET, boots);
        // The boots alone give 2 armour points.
        assertEquals(2, host.player.getArmorValue());
        // From y 84 down to the floor top at 64 is 20 blocks, well past the 3-block safe fall.
        fall();
        assertEquals(host.player.getMaxHealth(), host.player.getHealth());
        // Exactly one landing, so the sound plays once.
        assertEquals(1, count(ModSounds.BOOTS_LAND.get()));

        // Without boots the same fall must hurt, which shows the fall itself is damaging.
        host.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        fall();
        assertTrue(host.player.getHealth() < host.player.getMaxHealth());
    }

    void fall() {
        // Moves the client copy of the player; the floor at y 63 has its top at 64.
        host.client.player.snapTo(0.5, 84, 0.5, 0, 0);
        // 60 ticks is three seconds at 20 ticks a second, enough to land from 20 blocks.
        host.tick(60);
        // Within 1e-6 of 64 means the server player is standing on the floor.
        assertEquals(64, host.player.getY(), 1e-6);
    }
}
