// Stand-in for Minecraft's EquipmentSlotGroup: the slots an item's attribute modifiers apply in.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup implements Predicate<EquipmentSlot> {
	ANY, MAINHAND, FEET, ARMOR;

	@Override
	public boolean test(EquipmentSlot slot) {
		return switch (this) {
			case ANY -> true;
			case MAINHAND -> slot == EquipmentSlot.MAINHAND;
			case FEET -> slot == EquipmentSlot.FEET;
			case ARMOR -> slot.ordinal() >= EquipmentSlot.FEET.ordinal();
		};
	}
}
