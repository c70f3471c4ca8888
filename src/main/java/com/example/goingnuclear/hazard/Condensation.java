/*
 * Turns steam held in block fluid handlers at registered positions into water, once every 20
 * server ticks. track adds a position to a static set kept per dimension. onServerTick goes
 * through each level's set, finds a handler with handlerAt, and drains steam at a rate that rises
 * with the ice counted by iceAround. It then fills the same handler with the same amount of water.
 * A position leaves the set when it is unloaded, when it has no handler, or when its steam runs
 * out on that pass.
 */
package com.example.goingnuclear.hazard;

import com.example.goingnuclear.registry.ModFluids;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Condensation: steam held in fluid handlers at tracked positions condenses back to water, faster for each
 * ice or snow block next to it. Runs once a second on a set of registered positions rather than scanning
 * blocks; a position is dropped once it is unloaded or has no steam left.
 */
public final class Condensation {

    /**
     * These are amounts per pass. With two ice neighbours the rate is 20 + 120 * 2 = 260.
     */
    private static final int BASE_PER_SECOND = 20;
    private static final int PER_ICE_PER_SECOND = 120;

    /**
     * Positions are stored as BlockPos.asLong values. Because the set is a HashSet, tracking the
     * same position twice leaves one entry.
     */
    private static final Map<ResourceKey<Level>, Set<Long>> TRACKED = new HashMap<>();

    private Condensation() {}

    public static void track(Level level, BlockPos pos) {
        TRACKED.computeIfAbsent(level.dimension(), k -> new HashSet<>()).add(pos.asLong());
    }

    /**
     * Checks the six neighbours, so the result is 0 to 6 and the highest rate is 20 + 720 = 740.
     */
    private static int iceAround(Level level, BlockPos pos) {
        int ice = 0;
        for (Direction d : Direction.values()) {
            BlockState s = level.getBlockState(pos.relative(d));
            if (s.is(Blocks.ICE) || s.is(Blocks.PACKED_ICE) || s.is(Blocks.BLUE_ICE) || s.is(Blocks.SNOW_BLOCK)) {
                ice++;
            }
        }
        return ice;
    }

    private static IFluidHandler handlerAt(Level level, BlockPos pos) {
        // Asks for the handler with a null side first, then tries each face in Direction.values()
        // order and returns the first handler found.
        IFluidHandler h = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        if (h != null) {
            return h;
        }
        for (Direction d : Direction.values()) {
            h = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, d);
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // Only ticks that are a multiple of 20 do any work, so the rates apply once per second.
        if (event.getServer().getTickCount() % 20 != 0) {
            return;
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            Set<Long> set = TRACKED.get(level.dimension());
            if (set == null || set.isEmpty()) {
                continue;
            }
            // Entries are removed through the iterator while the loop walks the set.
            Iterator<Long> it = set.iterator();
            while (it.hasNext()) {
                BlockPos pos = BlockPos.of(it.next());
                // An unloaded position is dropped and must be tracked again to resume.
                if (!level.isLoaded(pos)) {
                    it.remove();
                    continue;
                }
                IFluidHandler h = handlerAt(level, pos);
                boolean steamLeft = false;
                if (h != null) {
                    // A simulated drain with a MAX_VALUE probe reports how much steam is held
                    // without changing the handler.
                    FluidStack probe = new FluidStack(ModFluids.STEAM.get(), Integer.MAX_VALUE);
                    FluidStack have = h.drain(probe, IFluidHandler.FluidAction.SIMULATE);
                    if (!have.isEmpty()) {
                        int rate = BASE_PER_SECOND + PER_ICE_PER_SECOND * iceAround(level, pos);
                        // Example: 100 steam held with one ice block gives a rate of 140, so
                        // amount is 100, steamLeft is false and the position is dropped.
                        int amount = Math.min(have.getAmount(), rate);
                        FluidStack drained = h.drain(new FluidStack(ModFluids.STEAM.get(), amount),
                                IFluidHandler.FluidAction.EXECUTE);
                        if (!drained.isEmpty()) {
                            // The water fill uses the amount actually drained, not the requested
                            // amount.
                            h.fill(new FluidStack(Fluids.WATER, drained.getAmount()),
                                    IFluidHandler.FluidAction.EXECUTE);
                        }
                        // Compares against the simulated total, so the position stays only if more
                        // steam was held than this pass took.
                        steamLeft = have.getAmount() > amount;
                    }
                }
                if (!steamLeft) {
                    it.remove();
                }
            }
        }
    }
}
