/*
 * Builds the long fall boots item. A static factory combines item properties configured as
 * humanoid boots, using a private armor material, with an explicit set of attribute modifiers for
 * armor and fall damage. Both modifiers apply only while the boots are worn in the feet slot.
 */
package dev.ixnevia.item;

import dev.ixnevia.IxneVia;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

/** Boots that reduce fall damage by 100%. */
public final class LongFallBootsItem {
	private LongFallBootsItem() {
	}

	public static Item create(Item.Properties properties) {
		// ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount), so an amount of -1.0
		// turns a fall damage multiplier of 1.0 into 0.
		ItemAttributeModifiers attributes = ItemAttributeModifiers.builder()
				.add(Attributes.ARMOR, new AttributeModifier(IxneVia.id("long_fall_boots.armor"),
						2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
				.add(Attributes.FALL_DAMAGE_MULTIPLIER,
						new AttributeModifier(IxneVia.id("long_fall_boots.fall"),
								-1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.FEET)
				.build();
		// The attributes call comes after humanoidArmor and replaces the modifiers derived from
		// the material, so the armor point has to be listed above as well.
		return new Item(properties.humanoidArmor(material(), ArmorType.BOOTS).attributes(attributes));
	}

	/**
	 * Durability factor 25, boots defense 2, enchantability 12, no toughness or knockback
	 * resistance; iron armor repair items mend it, and the asset key picks the worn model.
	 */
	private static ArmorMaterial material() {
		return new ArmorMaterial(25, Map.of(ArmorType.BOOTS, 2), 12, SoundEvents.ARMOR_EQUIP_IRON,
				0.0F, 0.0F, ItemTags.REPAIRS_IRON_ARMOR,
				ResourceKey.create(EquipmentAssets.ROOT_ID, IxneVia.id("long_fall_boots")));
	}
}
