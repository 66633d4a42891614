/*
 * Draws the gun on a pedestal in two steps. extractRenderState resolves the gun stack into the
 * item state held in a State, using the FIXED display context. submit later draws from that saved
 * item state alone, without touching the block entity. An empty pedestal leaves the item state
 * empty, and nothing is drawn.
 */
package dev.ixnevia.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixnevia.block.PedestalBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the gun standing on top of a pedestal.
 */
public class PedestalRenderer implements BlockEntityRenderer<PedestalBlockEntity, PedestalRenderer.State> {

    /**
     * Turns item stacks into renderable item states; taken once from the renderer context.
     */
    private final ItemModelResolver items;

    public PedestalRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.itemModelResolver();
    }

    /** Render state carrying the gun's item state. */
    public static class State extends BlockEntityRenderState {
        /**
         * Kept with the state and refilled by updateForTopItem on each extract.
         */
        final ItemStackRenderState gun = new ItemStackRenderState();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(PedestalBlockEntity pedestal, State state, float partialTick, Vec3 cameraPos,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        // The default extraction fills the shared fields, such as lightCoords, that submit uses.
        BlockEntityRenderer.super.extractRenderState(pedestal, state, partialTick, cameraPos, crumbling);
        // No entity and seed 0, so the resolved model depends only on the stack and the level.
        items.updateForTopItem(state.gun, pedestal.gun(), ItemDisplayContext.FIXED, pedestal.getLevel(), null, 0);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // An empty pedestal's item state is empty, so nothing is submitted.
        if (state.gun.isEmpty()) return;
        // Push and pop keep the translation from affecting whatever is drawn afterwards.
        pose.pushPose();
        // Centred on the block, a quarter block above its top.
        pose.translate(0.5, 1.25, 0.5);
        // Lit with the light captured for the pedestal's position during extraction.
        state.gun.submit(pose, collector, state.lightCoords, 0, 0);
        pose.popPose();
    }
}
