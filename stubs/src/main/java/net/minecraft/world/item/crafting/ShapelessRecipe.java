// Stand-in for Minecraft's ShapelessRecipe: its ingredients in any order give a copy of its result.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe {
	private final ItemStack result;
	private final List<Item> ingredients;

	public ShapelessRecipe(ItemStack result, List<Item> ingredients) {
		this.result = result;
		this.ingredients = List.copyOf(ingredients);
	}

	public boolean matches(CraftingInput input, Level level) {
		List<Item> left = new ArrayList<>(ingredients);
		for (ItemStack stack : input.items()) {
			if (!stack.isEmpty() && !left.remove(stack.getItem())) return false;
		}
		return left.isEmpty();
	}

	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		return result.copy();
	}
}
