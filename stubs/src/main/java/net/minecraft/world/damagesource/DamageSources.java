// Stand-in for Minecraft's DamageSources: the game's own damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	private static final Holder<DamageType> MAGIC = builtin("magic");
	private static final Holder<DamageType> FALL = builtin("fall");
	private static final Holder<DamageType> IN_WALL = builtin("in_wall");
	private static final Holder<DamageType> PLAYER_ATTACK = builtin("player");

	/**
	 * Every damage type here gets an exhaustion of 0.1, while the game sets exhaustion separately
	 * for each damage type.
	 */
	private static Holder<DamageType> builtin(String name) {
		return Holder.direct(Registry.register(BuiltInRegistries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name),
				new DamageType(name, 0.1F)));
	}

	public DamageSource magic() {
		return new DamageSource(MAGIC, null);
	}

	public DamageSource fall() {
		return new DamageSource(FALL, null);
	}

	public DamageSource inWall() {
		return new DamageSource(IN_WALL, null);
	}

	public DamageSource playerAttack(Player player) {
		return new DamageSource(PLAYER_ATTACK, player);
	}
}
