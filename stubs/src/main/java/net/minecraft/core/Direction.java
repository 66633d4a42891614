// Stand-in for Minecraft's Direction: the six block faces, in data-value order.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	public static final Codec<Direction> CODEC = Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)), Direction::getName);

	private final int x, y, z;

	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getStepX() {
		return x;
	}

	public int getStepY() {
		return y;
	}

	public int getStepZ() {
		return z;
	}

	public int get3DDataValue() {
		return ordinal();
	}

	public static Direction from3DDataValue(int value) {
		// Wraps negatives with floorMod, so -1 gives EAST; Minecraft takes the absolute remainder
		// and gives UP.
		return values()[Math.floorMod(value, 6)];
	}

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	public Axis getAxis() {
		return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
	}

	public AxisDirection getAxisDirection() {
		return x + y + z > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
	}

	public Direction getOpposite() {
		return from3DDataValue(ordinal() ^ 1);
	}

	public static Direction fromAxisAndDirection(Axis axis, AxisDirection dir) {
		return switch (axis) {
			case X -> dir == AxisDirection.POSITIVE ? EAST : WEST;
			case Y -> dir == AxisDirection.POSITIVE ? UP : DOWN;
			case Z -> dir == AxisDirection.POSITIVE ? SOUTH : NORTH;
		};
	}

	/** The direction whose step points most nearly along (x, y, z). */
	public static Direction getApproximateNearest(double x, double y, double z) {
		// A zero vector gives DOWN here, as ties go to the first value; Minecraft gives NORTH.
		return Arrays.stream(values()).max(Comparator.comparingDouble(d -> d.x * x + d.y * y + d.z * z)).orElseThrow();
	}

	public enum Axis {
		X, Y, Z;

		public boolean isHorizontal() {
			return this != Y;
		}

		public boolean isVertical() {
			return this == Y;
		}

		public double choose(double x, double y, double z) {
			return this == X ? x : this == Y ? y : z;
		}
	}

	public enum AxisDirection { POSITIVE, NEGATIVE }
}
