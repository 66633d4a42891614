// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	/**
	 * Minecraft registers this sound and holds it by registry reference, while here it is a direct
	 * holder.
	 */
	public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("item.armor.equip_iron")));

	private SoundEvents() {
	}
}
