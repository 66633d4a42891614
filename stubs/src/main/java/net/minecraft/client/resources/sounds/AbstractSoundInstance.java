// Stand-in for Minecraft's AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
	protected final Identifier location;
	protected float volume = 1.0F;
	protected double x, y, z;
	protected boolean looping;
	protected int delay;
	protected Attenuation attenuation = Attenuation.LINEAR;

	/**
	 * Ignores source and random, which Minecraft's instance keeps.
	 */
	protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
		this.location = sound.location();
	}

	public Identifier getLocation() { return location; }

	public float getVolume() { return volume; }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public boolean isLooping() { return looping; }
}
