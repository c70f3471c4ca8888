// Stand-in for the host (Create): a block that heats a boiler above it; -1 means no heat.
package com.simibubi.create.api.boiler;

import com.simibubi.create.api.registry.SimpleRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BoilerHeater {
    SimpleRegistry<Block, BoilerHeater> REGISTRY = new SimpleRegistry<>();
    float getHeat(Level level, BlockPos pos, BlockState state);
    static float findHeat(Level level, BlockPos pos, BlockState state) {
        BoilerHeater heater = REGISTRY.get(state.getBlock());
        return heater == null ? -1 : heater.getHeat(level, pos, state);
    }
}
