// Stand-in for Minecraft's StateDefinition: every state of a block, one shared object per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
	private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	private StateDefinition(Block block, List<Property<?>> properties) {
		List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
		combinations.add(new LinkedHashMap<>());
		for (Property<?> property : properties) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> base : combinations) {
				for (Comparable<?> value : property.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(base);
					values.put(property, value);
					next.add(values);
				}
			}
			combinations = next;
		}
		for (Map<Property<?>, Comparable<?>> values : combinations) {
			states.put(values, new BlockState(block, values, (StateDefinition<Block, BlockState>) this));
		}
	}

	@SuppressWarnings("unchecked")
	public S any() {
		return (S) states.values().iterator().next();
	}

	BlockState get(Map<Property<?>, Comparable<?>> values) {
		return states.get(values);
	}

	public static class Builder<O, S> {
		private final Block block;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(Block block) {
			this.block = block;
		}

		public Builder<O, S> add(Property<?>... added) {
			// This stub makes no checks, unlike Minecraft, which throws on a repeated property
			// name, a badly formed name or fewer than two values.
			properties.addAll(List.of(added));
			return this;
		}

		public StateDefinition<O, S> create() {
			return new StateDefinition<>(block, properties);
		}
	}
}
