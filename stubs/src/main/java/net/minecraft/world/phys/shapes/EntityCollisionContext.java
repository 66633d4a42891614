// Stand-in for Minecraft's EntityCollisionContext: the context of a shape query made for an entity.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class EntityCollisionContext implements CollisionContext {
	static final EntityCollisionContext EMPTY = new EntityCollisionContext(null);
	@Nullable
	private final Entity entity;

	EntityCollisionContext(@Nullable Entity entity) {
		this.entity = entity;
	}

	@Nullable
	public Entity getEntity() {
		return entity;
	}
}
