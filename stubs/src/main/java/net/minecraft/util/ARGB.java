// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

import org.joml.Vector3fc;

public final class ARGB {
	private ARGB() {
	}

	public static int colorFromVector3f(Vector3fc rgb) {
		return 0xFF000000 | Math.round(rgb.x() * 255) << 16 | Math.round(rgb.y() * 255) << 8 | Math.round(rgb.z() * 255);
	}
}
