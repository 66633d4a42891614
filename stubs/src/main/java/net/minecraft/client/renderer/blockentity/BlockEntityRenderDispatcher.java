// Stand-in for Minecraft's BlockEntityRenderDispatcher: finds each block entity's renderer, made from the registered provider.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();

	@Nullable
	@SuppressWarnings("unchecked")
	private <E extends BlockEntity> BlockEntityRenderer<E, BlockEntityRenderState> renderer(BlockEntityType<?> type) {
		BlockEntityRendererProvider<?, ?> provider = BlockEntityRenderers.providers().get(type);
		return provider == null ? null : (BlockEntityRenderer<E, BlockEntityRenderState>) renderers.computeIfAbsent(type,
				t -> provider.create(new BlockEntityRendererProvider.Context()));
	}

	/** The render state of the block entity, or null when its type has no renderer. */
	@Nullable
	public <E extends BlockEntity> BlockEntityRenderState tryExtractRenderState(E blockEntity, float partialTick,
																			  @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay, boolean unused) {
		BlockEntityRenderer<E, BlockEntityRenderState> renderer = renderer(blockEntity.getType());
		if (renderer == null) return null;
		BlockEntityRenderState state = renderer.createRenderState();
		// Passes a zero camera position, and no range check returns null here the way Minecraft's
		// dispatcher does.
		renderer.extractRenderState(blockEntity, state, partialTick, Vec3.ZERO, crumblingOverlay);
		return state;
	}

	public void submit(BlockEntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer = renderer(state.blockEntityType);
		if (renderer != null) renderer.submit(state, pose, collector, camera);
	}
}
