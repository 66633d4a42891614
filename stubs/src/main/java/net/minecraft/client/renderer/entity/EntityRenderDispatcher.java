// Stand-in for Minecraft's EntityRenderDispatcher: finds each entity's renderer, made from the registered provider.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

	@SuppressWarnings("unchecked")
	private <T extends Entity> EntityRenderer<T, EntityRenderState> renderer(EntityType<?> type) {
		return (EntityRenderer<T, EntityRenderState>) renderers.computeIfAbsent(type, t -> {
			EntityRendererProvider<?> provider = EntityRenderers.providers().get(t);
			if (provider != null) return provider.create(new EntityRendererProvider.Context());
			// Game entity types with no registered provider get a plain textured box sized to
			// their dimensions, whereas Minecraft ships a real renderer for each.
			Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(t);
			if (!"minecraft".equals(id.getNamespace())) throw new IllegalStateException("No entity renderer registered for " + id);
			return new BoxRenderer(id);
		});
	}

	public EntityRenderState extractEntity(Entity entity, float partialTick) {
		return this.<Entity>renderer(entity.getType()).createRenderState(entity, partialTick);
	}

	public void submit(EntityRenderState state, CameraRenderState camera, double x, double y, double z, PoseStack pose,
					   SubmitNodeCollector collector) {
		pose.pushPose();
		pose.translate(x, y, z);
		// Unlike Minecraft's dispatcher, this draws no shadow or flames and applies no render
		// offset.
		renderer(state.entityType).submit(state, pose, collector, camera);
		pose.popPose();
	}

	/** The stand-in's look of the game's own entities: their box. */
	private static final class BoxRenderer extends EntityRenderer<Entity, EntityRenderState> {
		private final Identifier id;

		BoxRenderer(Identifier id) {
			super(new EntityRendererProvider.Context());
			this.id = id;
		}

		@Override
		public EntityRenderState createRenderState() {
			return new EntityRenderState();
		}

		@Override
		public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
			var size = state.entityType.getDimensions();
			float w = size.width() * 16, h = size.height() * 16;
			ModelPart box = new ModelPart(List.of(new ModelPart.Cube(0, 0, -w / 2, 0, -w / 2, w, h, w, 64, 64)), Map.of(), PartPose.ZERO);
			collector.submitModelPart(box, pose, RenderTypes.entityCutout(Identifier.fromNamespaceAndPath("minecraft",
					"textures/entity/" + id.getPath() + ".png")), state.lightCoords, 0);
		}
	}
}
