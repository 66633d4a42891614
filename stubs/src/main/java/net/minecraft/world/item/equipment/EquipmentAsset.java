// Stand-in for Minecraft's EquipmentAsset: how worn equipment looks, read from assets/<namespace>/equipment/.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
