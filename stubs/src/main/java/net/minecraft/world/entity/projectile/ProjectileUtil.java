// Stand-in for Minecraft's ProjectileUtil: the nearest entity a segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
	private ProjectileUtil() {
	}

	@Nullable
	public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area,
													 Predicate<Entity> filter, float margin) {
		EntityHitResult best = null;
		for (Entity entity : level.getEntities(shooter, area, filter)) {
			Optional<Vec3> hit = entity.getBoundingBox().inflate(margin).clip(from, to);
			if (hit.isPresent() && (best == null || hit.get().distanceToSqr(from) < best.getLocation().distanceToSqr(from))) {
				best = new EntityHitResult(entity, hit.get());
			}
		}
		return best;
	}
}
