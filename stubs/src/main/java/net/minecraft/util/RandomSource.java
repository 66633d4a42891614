// Stand-in for Minecraft's RandomSource, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Has only two of Minecraft's methods.
 */
public interface RandomSource {
	float nextFloat();

	double nextGaussian();

	static RandomSource create() {
		Random random = new Random();
		return new RandomSource() {
			public float nextFloat() { return random.nextFloat(); }
			public double nextGaussian() { return random.nextGaussian(); }
		};
	}
}
