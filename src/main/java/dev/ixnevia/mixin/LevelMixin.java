/*
 * Adds a portal index to every Level through a mixin and exposes it by way of PortalHolder's
 * getter and setter. It starts as PortalIndex.EMPTY, so readers never see null before the first
 * set.
 */
package dev.ixnevia.mixin;

import dev.ixnevia.portal.PortalHolder;
import dev.ixnevia.portal.PortalIndex;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Each level holds its own index of the open portals.
 */
@Mixin(Level.class)
public abstract class LevelMixin implements PortalHolder {
	/**
	 * Volatile, so once one thread replaces the index, other threads reading it see the new
	 * reference.
	 */
	@Unique
	private volatile PortalIndex ixnevia$portals = PortalIndex.EMPTY;

	@Override
	public PortalIndex ixnevia$portals() {
		return ixnevia$portals;
	}

	@Override
	public void ixnevia$setPortals(PortalIndex index) {
		this.ixnevia$portals = index;
	}
}
