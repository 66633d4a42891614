// Stand-in for Minecraft's EntityRenderDispatcher: finds each entity's renderer, made from the registered provider.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

	@SuppressWarnings("unchecked")
	private <T extends Entity> EntityRenderer<T, EntityRenderState> renderer(EntityType<?> type) {
		return (EntityRenderer<T, EntityRenderState>) renderers.computeIfAbsent(type, t -> {
			EntityRendererProvider<?> provider = EntityRenderers.providers().get(t);
			if (provider != null) return provider.create(new EntityRendererProvider.Context());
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
			AABB box = new AABB(-size.width() / 2, 0, -size.width() / 2, size.width() / 2, size.height(), size.width() / 2);
			collector.submitCustomGeometry(pose, RenderTypes.entityCutout(Identifier.fromNamespaceAndPath("minecraft",
					"textures/entity/" + id.getPath() + ".png")), (p, out) -> {
				for (Direction side : Direction.values()) {
					BakedQuad quad = BakedQuad.face(box, side, ChunkSectionLayer.SOLID);
					for (int i = 0; i < 4; i++) {
						float[] v = quad.vertex(i);
						var at = p.pose().transformPosition(new org.joml.Vector3f(v[0], v[1], v[2]));
						out.addVertex(at.x, at.y, at.z).setColor(-1).setUv(v[3], v[4]).setLight(state.lightCoords).setNormal(0, 1, 0);
					}
				}
			});
		}
	}
}
