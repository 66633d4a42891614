// Stand-in for Minecraft's Vec3: an immutable 3D vector of doubles.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class Vec3 {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	public final double x;
	public final double y;
	public final double z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vec3 atCenterOf(BlockPos pos) {
		return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
	}

	public static Vec3 atLowerCornerOf(BlockPos pos) {
		return new Vec3(pos.getX(), pos.getY(), pos.getZ());
	}

	/** The look vector for a pitch (down positive) and a yaw (0 faces +z, 90 faces -x). */
	public static Vec3 directionFromRotation(float pitch, float yaw) {
		float cy = Mth.cos(-yaw * Mth.DEG_TO_RAD - (float) Math.PI);
		float sy = Mth.sin(-yaw * Mth.DEG_TO_RAD - (float) Math.PI);
		float cp = -Mth.cos(-pitch * Mth.DEG_TO_RAD);
		float sp = Mth.sin(-pitch * Mth.DEG_TO_RAD);
		return new Vec3(sy * cp, sp, cy * cp);
	}

	public Vec3 add(Vec3 o) {
		return add(o.x, o.y, o.z);
	}

	public Vec3 add(double dx, double dy, double dz) {
		return new Vec3(x + dx, y + dy, z + dz);
	}

	public Vec3 subtract(Vec3 o) {
		return add(-o.x, -o.y, -o.z);
	}

	public Vec3 scale(double f) {
		return new Vec3(x * f, y * f, z * f);
	}

	public double dot(Vec3 o) {
		return x * o.x + y * o.y + z * o.z;
	}

	public Vec3 cross(Vec3 o) {
		return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
	}

	public double length() {
		return Math.sqrt(lengthSqr());
	}

	public double lengthSqr() {
		return dot(this);
	}

	public double horizontalDistance() {
		return Math.sqrt(x * x + z * z);
	}

	public Vec3 normalize() {
		double l = length();
		return l < 1.0E-5 ? ZERO : scale(1 / l);
	}

	public double distanceTo(Vec3 o) {
		return subtract(o).length();
	}

	public double distanceToSqr(Vec3 o) {
		return subtract(o).lengthSqr();
	}

	public Vec3 lerp(Vec3 to, double t) {
		return new Vec3(Mth.lerp(t, x, to.x), Mth.lerp(t, y, to.y), Mth.lerp(t, z, to.z));
	}

	@Override
	public boolean equals(Object o) {
		// This compares with ==, so 0.0 and -0.0 are equal and NaN never equals itself, unlike
		// Minecraft, which compares each coordinate with Double.compare.
		return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
