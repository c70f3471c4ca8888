package com.example.goingnuclear.hazard;

import com.example.goingnuclear.world.Fallout;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Spilled radioactive fluid. It soaks into the ground around the spill and stays there, in the
 * level's fallout store, until its isotopes decay or water washes it off.
 */
public final class Contamination {
    /** A spill spreads over the columns within 3 blocks. */
    private static final double SPREAD = 3.0;

    private Contamination() {}

    public static void spill(ServerLevel level, BlockPos pos, int mb) {
        // The amount goes to the level's fallout store unchanged, spread over a radius of 3.
        Fallout.get(level).deposit(pos, SPREAD, mb);
    }
}
