// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> extends Model<S> {
	/**
	 * Minecraft's one-argument EntityModel constructor gives the model a default entity render
	 * type; this stub only stores the root part and keeps no render type.
	 */
	protected EntityModel(ModelPart root) {
		super(root);
	}
}
