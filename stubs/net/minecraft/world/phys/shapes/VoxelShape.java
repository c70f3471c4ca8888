// Stand-in for the host (Minecraft): a block shape: a union of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }
    public List<AABB> toAabbs() { return new ArrayList<>(boxes); }
    public boolean isEmpty() { return boxes.isEmpty(); }
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double a = 1e9, b = 1e9, c = 1e9, d = -1e9, e = -1e9, g = -1e9;
        for (AABB x : boxes) { a = Math.min(a, x.minX); b = Math.min(b, x.minY); c = Math.min(c, x.minZ); d = Math.max(d, x.maxX); e = Math.max(e, x.maxY); g = Math.max(g, x.maxZ); }
        return new AABB(a, b, c, d, e, g);
    }
    public double min(net.minecraft.core.Direction.Axis ax) { AABB b = bounds(); return ax.choose(b.minX, b.minY, b.minZ); }
    public double max(net.minecraft.core.Direction.Axis ax) { AABB b = bounds(); return ax.choose(b.maxX, b.maxY, b.maxZ); }
    public VoxelShape move(double x, double y, double z) { List<AABB> l = new ArrayList<>(); for (AABB b : boxes) l.add(b.move(x, y, z)); return new VoxelShape(l); }
}
