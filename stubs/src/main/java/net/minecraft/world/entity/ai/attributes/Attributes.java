// Stand-in for Minecraft's Attributes: the attributes the mod and the stand-in read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20);
	public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0);
	public static final Holder<Attribute> ARMOR = of("armor", 0);
	public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = of("fall_damage_multiplier", 1);
	public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2);

	private Attributes() {
	}

	private static Holder<Attribute> of(String name, double defaultValue) {
		// The attributes are held directly, unregistered and unbounded, unlike the game's
		// registered ranged attributes.
		return Holder.direct(new Attribute("attribute.name." + name, defaultValue));
	}
}
