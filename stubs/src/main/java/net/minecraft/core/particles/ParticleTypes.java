// Stand-in for Minecraft's ParticleTypes (those the mod sends).
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
	public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
	public static final SimpleParticleType CRIT = new SimpleParticleType("crit");

	private ParticleTypes() {
	}
}
