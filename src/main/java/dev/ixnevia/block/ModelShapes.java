package dev.ixnevia.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Builds direction-indexed voxel shapes by rotating model elements the way blockstate
 * {@code x}/{@code y} rotations turn the model.
 */
final class ModelShapes {
    private ModelShapes() {
    }

    /** One model element as {fromX, fromY, fromZ, toX, toY, toZ}. */
    static double[] box(double fx, double fy, double fz, double tx, double ty, double tz) {
        return new double[] {fx, fy, fz, tx, ty, tz};
    }

    /**
     * Shapes per facing, built from the model's elements (model space, UP is upright, DOWN is
     * upside down). With {@code clamp}, rotated elements are cut to the block bounds.
     */
    static Map<Direction, VoxelShape> byFacing(Direction[] facings, boolean clamp, double[]... elements) {
        // The keys are exactly the facings passed in. A four-facing call leaves UP and DOWN out.
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        for (Direction facing : facings) {
            // Quarter turns about the X axis. UP keeps the model upright and DOWN turns it upside
            // down with two turns. Horizontal facings take one turn only when the block has six
            // facings; with four they stay upright.
            int x = switch (facing) {
                case UP -> 0;
                case DOWN -> 2;
                default -> facings.length == 4 ? 0 : 1; // six-way blocks tip horizontal facings over by 90
            };
            // Quarter turns about the Y axis: north 0, east 1, south 2, west 3.
            int y = switch (facing) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            VoxelShape shape = Shapes.empty();
            for (double[] el : elements) {
                double[] r = turn(el, x, y);
                if (clamp) {
                    for (int i = 0; i < 6; i++) {
                        // Keep the shape inside the 0..16 block bounds.
                        r[i] = Math.max(0, Math.min(16, r[i]));
                    }
                }
                shape = Shapes.or(shape, Block.box(r[0], r[1], r[2], r[3], r[4], r[5]));
            }
            map.put(facing, shape.optimize());
        }
        return map;
    }

    /**
     * Rotates both corners about the block centre in 90-degree steps. An X step maps (y, z) to (z,
     * 16 - y) and a Y step maps (x, z) to (16 - z, x). For example, the corner (1, 0, 1) after one
     * Y step becomes (15, 0, 1).
     */
    private static double[] turn(double[] el, int x, int y) {
        double[][] p = {{el[0], el[1], el[2]}, {el[3], el[4], el[5]}};
        for (double[] c : p) {
            for (int i = 0; i < x; i++) { // rotation applies x first, then y
                double oy = c[1], oz = c[2];
                c[1] = oz;
                c[2] = 16 - oy;
            }
            for (int i = 0; i < y; i++) {
                double ox = c[0], oz = c[2];
                c[0] = 16 - oz;
                c[2] = ox;
            }
        }
        // Rotation can swap which corner is smaller on an axis, so min and max restore the from/to
        // order that Block.box expects.
        return new double[] {
                Math.min(p[0][0], p[1][0]), Math.min(p[0][1], p[1][1]), Math.min(p[0][2], p[1][2]),
                Math.max(p[0][0], p[1][0]), Math.max(p[0][1], p[1][1]), Math.max(p[0][2], p[1][2])
        };
    }
}
