package com.example.goingnuclear.hazard;

import com.example.goingnuclear.registry.ModBlocks;
import com.example.goingnuclear.world.Fallout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * An uncontained meltdown, run over a few seconds: a series of steam blasts inside the vessel,
 * then the molten core settles as corium on the vessel floor and the plume comes down as
 * fallout. A vessel that was already blown open has less left to blow: fewer, weaker blasts.
 */
public final class ReactorExplosion {
    /** Ticks between blasts. */
    private static final int INTERVAL = 20;
    /** mB of fallout the plume releases. */
    private static final double PLUME = 2500.0;

    /**
     * Kept in memory only, shared by every level. Each job holds its own level.
     */
    private static final List<Job> JOBS = new ArrayList<>();

    private static final class Job {
        final ServerLevel level;
        final BlockPos pos, boxMin, boxMax;
        final float power;
        int blasts;
        // The first blast goes off on the meltdown's own tick, so the vessel is open before the
        // controller's next structure scan could assemble it again.
        int tick = INTERVAL - 1;

        Job(ServerLevel level, BlockPos pos, BlockPos boxMin, BlockPos boxMax, boolean alreadyBlown) {
            this.level = level;
            this.pos = pos;
            this.boxMin = boxMin;
            this.boxMax = boxMax;
            // A fresh vessel takes four blasts of power 6; one already blown open takes two of
            // power 4.
            this.blasts = alreadyBlown ? 2 : 4;
            this.power = alreadyBlown ? 4f : 6f;
        }
    }

    private ReactorExplosion() {}

    public static void start(ServerLevel level, BlockPos pos, BlockPos boxMin, BlockPos boxMax, boolean alreadyBlown) {
        JOBS.add(new Job(level, pos, boxMin, boxMax, alreadyBlown));
        // A full-strength flash at the core, apart from the per-blast flashes that follow.
        Blasts.flash(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 10f);
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (JOBS.isEmpty()) return;
        Iterator<Job> it = JOBS.iterator();
        while (it.hasNext()) if (tick(it.next())) it.remove();
    }

    /** Advances a job by one tick; true once it has finished. */
    private static boolean tick(Job j) {
        // Blasts fall on ticks 0, 20, 40 and 60 after start. A fresh meltdown therefore ends with
        // the corium on tick 80.
        if (++j.tick % INTERVAL != 0) return false;
        ServerLevel level = j.level;
        if (j.blasts > 0) {
            j.blasts--;
            // Each blast goes off at a random point inside the vessel.
            double x = j.boxMin.getX() + level.random.nextDouble() * (j.boxMax.getX() - j.boxMin.getX() + 1);
            double y = j.boxMin.getY() + level.random.nextDouble() * (j.boxMax.getY() - j.boxMin.getY() + 1);
            double z = j.boxMin.getZ() + level.random.nextDouble() * (j.boxMax.getZ() - j.boxMin.getZ() + 1);
            // Uncontained, so the vessel is broken open.
            Blasts.steamExplosion(level, x, y, z, j.power, false);
            return false;
        }
        // The same floor cell the contained meltdown melts into.
        BlockPos floor = new BlockPos((j.boxMin.getX() + j.boxMax.getX()) / 2, j.boxMin.getY() + 1,
                (j.boxMin.getZ() + j.boxMax.getZ()) / 2);
        // Placed at age 0, as fresh corium.
        level.setBlock(floor, ModBlocks.CORIUM.get().defaultBlockState().setValue(CoriumBlock.AGE, 0), Block.UPDATE_ALL);
        // The plume comes from the controller position, not the floor cell.
        Fallout.get(level).release(j.pos, PLUME);
        return true;
    }
}
