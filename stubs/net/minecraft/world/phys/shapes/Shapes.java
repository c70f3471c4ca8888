// Stand-in for the host (Minecraft): shape helpers.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

/**
 * or concatenates box lists; Minecraft merges them into one voxel shape.
 */
public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1))), EMPTY = new VoxelShape(List.of());
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) { return create(new AABB(x0, y0, z0, x1, y1, z1)); }
    public static VoxelShape create(AABB b) { return new VoxelShape(List.of(b)); }
    public static VoxelShape or(VoxelShape a, VoxelShape... more) {
        List<AABB> l = new ArrayList<>(a.boxes);
        for (VoxelShape s : more) l.addAll(s.boxes);
        return new VoxelShape(l);
    }
}
