// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	/**
	 * Only bakes layers; Minecraft's Context holds far more.
	 */
	class Context {
		private final EntityModelSet models = new EntityModelSet();

		public ModelPart bakeLayer(ModelLayerLocation location) {
			return models.bakeLayer(location);
		}
	}
}
