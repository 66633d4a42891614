// Stand-in for Minecraft's EnvironmentAttributes.
package net.minecraft.world.attribute;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class EnvironmentAttributes {
	public static final EnvironmentAttribute<Vector3fc> SKY_COLOR = new EnvironmentAttribute<>("sky_color", new Vector3f(0.47F, 0.65F, 1.0F));

	private EnvironmentAttributes() {
	}
}
