// Stand-in for the host (Minecraft): a 16 x 16 column of a level, here a view of the level's block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Level level;
    private final int x, z;
    public LevelChunk(Level level, int x, int z) { this.level = level; this.x = x; this.z = z; }
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        // Builds a fresh copy each call; Minecraft returns the chunk's own map.
        for (BlockEntity be : level.blockEntities()) if (be.getBlockPos().getX() >> 4 == x && be.getBlockPos().getZ() >> 4 == z) out.put(be.getBlockPos(), be);
        return out;
    }
}
