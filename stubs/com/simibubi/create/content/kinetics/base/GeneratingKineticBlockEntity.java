// Stand-in for the host (Create): a kinetic block entity that drives itself at its generated speed.
package com.simibubi.create.content.kinetics.base;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public float getGeneratedSpeed() { return 0; }
    /**
     * Only sets this block's own speed; Create's version also detaches and reattaches the block on
     * its kinetic network.
     */
    public void updateGeneratedRotation() { calculateAddedStressCapacity(); setSpeed(getGeneratedSpeed()); }
    @Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        tooltip.add(Component.literal("    Stress capacity: " + Math.round(lastCapacityProvided * Math.abs(speed)) + " su"));
        return true;
    }
}
