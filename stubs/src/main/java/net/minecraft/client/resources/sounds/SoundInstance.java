// Stand-in for Minecraft's SoundInstance: one sound being played.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
	Identifier getLocation();

	float getVolume();

	double getX();

	double getY();

	double getZ();

	boolean isLooping();

	static RandomSource createUnseededRandom() {
		return RandomSource.create();
	}

	enum Attenuation { NONE, LINEAR }
}
