// Stand-in for Minecraft's Blocks: the few vanilla blocks the stand-in world is built from.
package net.minecraft.world.level.block;

import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = register("air", BlockBehaviour.Properties::air);
	public static final Block STONE = register("stone", p -> p);
	public static final Block GLASS = register("glass", p -> p);
	/** The stand-in's signal source: blocks beside it have a neighbour signal. */
	public static final Block REDSTONE_BLOCK = register("redstone_block", BlockBehaviour.Properties::signalSource);

	private Blocks() {
	}

	private static Block register(String name, UnaryOperator<BlockBehaviour.Properties> properties) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.BLOCK, key.identifier(), new Block(properties.apply(BlockBehaviour.Properties.of().setId(key))));
	}
}
