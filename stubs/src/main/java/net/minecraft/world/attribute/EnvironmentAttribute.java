// Stand-in for Minecraft's EnvironmentAttribute: a value of the surroundings, such as the sky colour.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(String name, T defaultValue) {
}
