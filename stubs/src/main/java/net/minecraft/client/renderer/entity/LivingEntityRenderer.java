// Stand-in for Minecraft's LivingEntityRenderer: draws a model turned to the body's yaw, upside down in model space as the game's models are.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		extends EntityRenderer<T, S> {
	protected M model;

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.shadowRadius = shadowRadius;
	}

	public abstract Identifier getTextureLocation(S state);

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.bodyRot = Mth.lerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
	}

	@Override
	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		setupRotations(state, pose, state.bodyRot, state.scale);
		// Unlike Minecraft, state.scale is never applied, no render layers are drawn and the
		// overlay is fixed at 0 rather than the hurt flash.
		pose.scale(-1.0F, -1.0F, 1.0F);
		pose.translate(0.0F, -1.501F, 0.0F);
		model.setupAnim(state);
		collector.submitModel(model, state, pose, RenderTypes.entityCutout(getTextureLocation(state)), state.lightCoords, 0);
		pose.popPose();
	}

	protected void setupRotations(S state, PoseStack pose, float bodyRot, float scale) {
		pose.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
	}
}
