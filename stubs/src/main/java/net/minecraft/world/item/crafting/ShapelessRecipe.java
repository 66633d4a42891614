// Stand-in for Minecraft's ShapelessRecipe: crafting it gives a copy of its result.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe {
	private final ItemStack result;

	public ShapelessRecipe(ItemStack result, List<Item> ingredients) {
		this.result = result;
	}

	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		return result.copy();
	}
}
