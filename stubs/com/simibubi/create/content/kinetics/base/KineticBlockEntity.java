// Stand-in for the host (Create): a rotating block entity; the kinetic network is not rebuilt, whoever drives it sets its speed.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected float lastCapacityProvided, lastStressApplied;
    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; sendData(); }
    /**
     * Both stress figures are a fixed 0 in this stub, while Create works them out from the block's
     * configured stress values, so the stress impact line of the goggle tooltip never appears.
     */
    public float calculateAddedStressCapacity() { return lastCapacityProvided = 0; }
    public float calculateStressApplied() { return lastStressApplied = 0; }
    @Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    Speed: " + Math.round(Math.abs(speed)) + " RPM"));
        if (calculateStressApplied() > 0) tooltip.add(Component.literal("    Stress impact: " + Math.round(lastStressApplied * Math.abs(speed)) + " su"));
        return true;
    }
    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { super.write(tag, registries, clientPacket); tag.putFloat("Speed", speed); }
    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { super.read(tag, registries, clientPacket); speed = tag.getFloat("Speed"); }
}
