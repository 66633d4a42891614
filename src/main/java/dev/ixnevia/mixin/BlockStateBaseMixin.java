/*
 * Hooks the start of every block state's collision lookup. When the level's PortalIndex marks the
 * asking entity as passable at that position, it returns an empty shape in place of the block's
 * own, so the block no longer stops that entity.
 */
package dev.ixnevia.mixin;

import dev.ixnevia.portal.PortalIndex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The wall behind a linked opening has no collision for an entity the portal admits, so it can
 * move into the wall and cross.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateBaseMixin {
	/**
	 * The full descriptor picks the getCollisionShape overload that takes a CollisionContext.
	 */
	@Inject(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;",
			at = @At("HEAD"), cancellable = true)
	private void ixnevia$passThroughPortal(BlockGetter getter, BlockPos pos, CollisionContext context,
			CallbackInfoReturnable<VoxelShape> cir) {
		// Contexts without an entity, and getters that are not a Level, keep the normal shape,
		// since PortalIndex is looked up per level.
		if (context instanceof EntityCollisionContext entityContext && entityContext.getEntity() != null
				&& getter instanceof Level level && PortalIndex.of(level).passable(entityContext.getEntity(), pos)) {
			// Setting the return value at HEAD skips the rest of the method.
			cir.setReturnValue(Shapes.empty());
		}
	}
}
