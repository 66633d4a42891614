package dev.ixnevia.mixin;

import dev.ixnevia.item.PortalGunItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A gun crafted from a gun keeps the first gun's data, its id and so its portals.
 */
@Mixin(ShapelessRecipe.class)
public abstract class ShapelessRecipeMixin {
	@Inject(method = "assemble", at = @At("RETURN"))
	private void ixnevia$keepGunData(CraftingInput input, HolderLookup.Provider registries,
			CallbackInfoReturnable<ItemStack> cir) {
		PortalGunItem.keepGunData(input, cir.getReturnValue());
	}
}
