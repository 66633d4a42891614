// Stand-in for Minecraft's DataComponentPatch: the components set on a stack beyond its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> values) {
}
