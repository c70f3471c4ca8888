// Stand-in for the host (Ponder): helpers for scene grid positions, selections and points.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final SelectionUtil select = new SelectionUtil();
    private final VectorUtil vector = new VectorUtil();
    private final PositionUtil grid = new PositionUtil();
    public SelectionUtil select() { return select; }
    public VectorUtil vector() { return vector; }
    public PositionUtil grid() { return grid; }

    public static class SelectionUtil {
        public Selection position(int x, int y, int z) { return fromTo(x, y, z, x, y, z); }
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) { return new Selection(BlockPos.betweenClosed(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))); }
    }

    public static class VectorUtil {
        public Vec3 centerOf(int x, int y, int z) { return new BlockPos(x, y, z).getCenter(); }
        public Vec3 blockSurface(BlockPos pos, Direction face) { return pos.getCenter().add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5); }
    }

    public static class PositionUtil {
        public BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    }
}
