// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
	private final String descriptionId;
	private final ItemAttributeModifiers attributeModifiers;
	@Nullable
	private final ResourceKey<EquipmentAsset> equipmentAsset;

	public Item(Properties properties) {
		if (properties.id == null) throw new NullPointerException("Item id not set");
		Identifier id = properties.id.identifier();
		descriptionId = (properties.blockPrefix ? "block." : "item.") + id.getNamespace() + "." + id.getPath();
		attributeModifiers = properties.attributeModifiers;
		equipmentAsset = properties.equipmentAsset;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public String getDescriptionId() {
		return descriptionId;
	}

	public Component getName(ItemStack stack) {
		return Component.translatable(descriptionId);
	}

	public ItemAttributeModifiers attributeModifiers() {
		return attributeModifiers;
	}

	@Nullable
	public ResourceKey<EquipmentAsset> equipmentAsset() {
		return equipmentAsset;
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity user) {
		return true;
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
								Consumer<Component> tooltip, TooltipFlag flag) {
	}

	@Override
	public String toString() {
		return descriptionId;
	}

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {
		};
	}

	public static class Properties {
		ResourceKey<Item> id;
		boolean blockPrefix;
		ItemAttributeModifiers attributeModifiers = ItemAttributeModifiers.EMPTY;
		ResourceKey<EquipmentAsset> equipmentAsset;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			blockPrefix = true;
			return this;
		}

		/**
		 * Ignores max, which the game's Properties keeps as the stack size limit.
		 */
		public Properties stacksTo(int max) {
			return this;
		}

		/**
		 * Ignores rarity, which the game's Properties keeps on the item.
		 */
		public Properties rarity(Rarity rarity) {
			return this;
		}

		/** Wearable armour of the material: its slot, its defence as armour, and its equipment asset. */
		public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
			// Keeps only the armour attribute and the asset, whereas the game's version also takes
			// durability, toughness, knockback resistance, enchantability, equip sound and repair
			// ingredient from the material.
			EquipmentSlot slot = type.getSlot();
			equipmentAsset = material.assetId();
			return attributes(ItemAttributeModifiers.builder().add(Attributes.ARMOR,
					new AttributeModifier(Identifier.withDefaultNamespace("armor." + type.getName()),
							material.defense().getOrDefault(type, 0), AttributeModifier.Operation.ADD_VALUE),
					EquipmentSlotGroup.valueOf(slot.name())).build());
		}

		public Properties attributes(ItemAttributeModifiers modifiers) {
			attributeModifiers = modifiers;
			return this;
		}
	}
}
