// Stand-in for Minecraft's VoxelShape: a block-local shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}

	public VoxelShape optimize() {
		return this;
	}

	/** The nearest hit of the segment on this shape placed at pos. */
	public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
		BlockHitResult best = null;
		for (AABB box : boxes) {
			AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
			Optional<Vec3> hit = placed.clip(from, to);
			if (hit.isPresent() && (best == null || hit.get().distanceToSqr(from) < best.getLocation().distanceToSqr(from))) {
				best = new BlockHitResult(hit.get(), face(placed, hit.get(), to.subtract(from)), pos, false);
			}
		}
		return best;
	}

	private static Direction face(AABB box, Vec3 p, Vec3 d) {
		double[] gaps = {p.x - box.minX, box.maxX - p.x, p.y - box.minY, box.maxY - p.y, p.z - box.minZ, box.maxZ - p.z};
		Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
		int best = -1;
		for (int i = 0; i < 6; i++) {
			// only a face the ray comes in through counts
			if (faces[i].getStepX() * d.x + faces[i].getStepY() * d.y + faces[i].getStepZ() * d.z < 0 && (best < 0 || gaps[i] < gaps[best])) best = i;
		}
		return best < 0 ? Direction.UP : faces[best];
	}
}
