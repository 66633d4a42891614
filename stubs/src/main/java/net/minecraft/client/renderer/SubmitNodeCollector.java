// Stand-in for Minecraft's SubmitNodeCollector: where renderers submit what they draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;

public interface SubmitNodeCollector {
	void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer);

	/**
	 * The state is ignored, so no animation setup runs, unlike Minecraft, which poses the model
	 * from it.
	 */
	default <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType type, int light, int overlay) {
		submitCustomGeometry(pose, type, (p, out) -> model.root().render(p, out, light, overlay));
	}

	default void submitModelPart(ModelPart part, PoseStack pose, RenderType type, int light, int overlay) {
		submitCustomGeometry(pose, type, (p, out) -> part.render(p, out, light, overlay));
	}

	@FunctionalInterface
	interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer out);
	}
}
