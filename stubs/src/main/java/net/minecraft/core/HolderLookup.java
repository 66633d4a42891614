// Stand-in for Minecraft's HolderLookup.
package net.minecraft.core;

public interface HolderLookup {
	/** Access to the registries, handed to save and sync code. */
	interface Provider {
	}
}
