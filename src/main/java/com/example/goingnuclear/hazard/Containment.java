package com.example.goingnuclear.hazard;

import com.example.goingnuclear.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The containment building around a reactor vessel: a closed shell of lead or concrete blocks,
 * floor included. The space between the vessel and the shell is flood-filled outwards; if the
 * fill stays closed the containment is sealed and its volume is the number of cells filled.
 */
public final class Containment {
    /** A fill that grows past this many cells has found a way out. */
    private static final int LIMIT = 4096;

    public record Result(boolean sealed, int volume) {}

    private Containment() {}

    public static Result scan(ServerLevel level, BlockPos boxMin, BlockPos boxMax) {
        Set<BlockPos> filled = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // Seeds: the cells touching the vessel box from outside.
        for (int x = boxMin.getX() - 1; x <= boxMax.getX() + 1; x++) {
            for (int y = boxMin.getY() - 1; y <= boxMax.getY() + 1; y++) {
                for (int z = boxMin.getZ() - 1; z <= boxMax.getZ() + 1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!inBox(p, boxMin, boxMax)) queue.add(p);
                }
            }
        }
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            // The queue may hold duplicates, and the filled check drops them. Any block that is
            // not a wall is filled, not only air.
            if (filled.contains(p) || inBox(p, boxMin, boxMax) || wall(level.getBlockState(p))) continue;
            // Out of the world or too big: the fill has escaped.
            if (p.getY() < level.getMinBuildHeight() || p.getY() >= level.getMaxBuildHeight()
                    || filled.size() >= LIMIT) {
                return new Result(false, 0);
            }
            filled.add(p);
            // Only the six face neighbours, so walls that meet only at an edge still seal.
            for (Direction d : Direction.values()) queue.add(p.relative(d));
        }
        // If walls press directly against the vessel, nothing is filled and the result counts as
        // not sealed.
        return new Result(!filled.isEmpty(), filled.size());
    }

    private static boolean inBox(BlockPos p, BlockPos min, BlockPos max) {
        return p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY() && p.getY() <= max.getY()
                && p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
    }

    /** Lead blocks and concrete of any colour hold the pressure. */
    private static boolean wall(BlockState s) {
        // Matched by registry path suffix, so any namespace's block ending in "_concrete" counts.
        // Concrete powder does not, since its path ends otherwise.
        return s.is(ModBlocks.LEAD_BLOCK.get()) || BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath().endsWith("_concrete");
    }
}
