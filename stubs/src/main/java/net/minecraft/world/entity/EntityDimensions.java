// Stand-in for Minecraft's EntityDimensions: width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height, float eyeHeight) {
	public AABB makeBoundingBox(Vec3 feet) {
		double w = width / 2.0;
		return new AABB(feet.x - w, feet.y, feet.z - w, feet.x + w, feet.y + height, feet.z + w);
	}
}
