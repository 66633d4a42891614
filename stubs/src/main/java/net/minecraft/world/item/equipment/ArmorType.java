// Stand-in for Minecraft's ArmorType.
package net.minecraft.world.item.equipment;

import java.util.Locale;
import net.minecraft.world.entity.EquipmentSlot;

public enum ArmorType {
	/**
	 * Has no BODY constant, unlike the game's enum.
	 */
	HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

	private final EquipmentSlot slot;

	ArmorType(EquipmentSlot slot) {
		this.slot = slot;
	}

	public EquipmentSlot getSlot() {
		return slot;
	}

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
