// Stand-in for Minecraft's environment attribute lookup of a level: the stand-in has the defaults everywhere.
package net.minecraft.world.attribute;

import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class EnvironmentAttributeReader {
	public <T> T getValue(EnvironmentAttribute<T> attribute, Vec3 at, @Nullable Object spatialCache) {
		return attribute.defaultValue();
	}
}
