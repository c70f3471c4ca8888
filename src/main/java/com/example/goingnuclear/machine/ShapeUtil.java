package com.example.goingnuclear.machine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block shapes built from boxes in pixels and turned about the vertical axis.
 */
public final class ShapeUtil {
    /** The four quarter turns of each shape passed to {@link #facing}, made once. */
    private static final Map<VoxelShape, VoxelShape[]> TURNS = new ConcurrentHashMap<>();

    private ShapeUtil() {}

    /** Each box is {x1, y1, z1, x2, y2, z2} in pixels, 16 to the block. */
    public static VoxelShape union(double[]... boxes) {
        // Starting from the empty shape means that passing no boxes gives an empty shape, not a
        // full cube.
        VoxelShape shape = Shapes.empty();
        for (double[] b : boxes) {
            shape = Shapes.or(shape, Block.box(b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        return shape;
    }

    /**
     * Turns the shape clockwise seen from above, as block rotations do: a quarter turn takes
     * north to east, so a point at (x, z) goes to (1 - z, x).
     */
    public static VoxelShape rotateY(VoxelShape shape, int quarterTurns) {
        // floorMod keeps negative counts working: -1 becomes 3 quarter turns and 5 becomes 1.
        int turns = Math.floorMod(quarterTurns, 4);
        for (int t = 0; t < turns; t++) {
            VoxelShape turned = Shapes.empty();
            for (AABB b : shape.toAabbs()) {
                // Because (x, z) goes to (1 - z, x), the z bounds flip: the new min x comes from
                // the old max z.
                turned = Shapes.or(turned, Shapes.box(1 - b.maxZ, b.minY, b.minX, 1 - b.minZ, b.maxY, b.maxX));
            }
            shape = turned;
        }
        return shape;
    }

    /**
     * A shape built facing north, turned to the given horizontal facing. The 2D values run
     * south, west, north, east, a quarter turn clockwise each, so north is 2.
     */
    public static VoxelShape facing(VoxelShape north, Direction facing) {
        // Entries are never removed, so pass a shape that is built once rather than a new one on
        // each call.
        VoxelShape[] turns = TURNS.computeIfAbsent(north, s -> new VoxelShape[] {
                s, rotateY(s, 1), rotateY(s, 2), rotateY(s, 3)});
        // Minus 2 puts north at index 0: east 3 gives 1, south 0 gives floorMod(-2, 4) = 2, and
        // west 1 gives 3.
        return turns[Math.floorMod(facing.get2DDataValue() - 2, 4)];
    }
}
