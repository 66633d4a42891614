// Stand-in for Minecraft's Player: a named living entity with abilities.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private final String name;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0);
	}

	/** Players share one id across the client and server copies, as the game does. */
	public static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	@Override
	public UUID getUUID() {
		return uuidOf(name);
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public boolean isCreative() {
		// This reads the instabuild flag here, where the game asks the player's game mode.
		return abilities.instabuild;
	}

	public boolean isSecondaryUseActive() {
		return isShiftKeyDown();
	}
}
