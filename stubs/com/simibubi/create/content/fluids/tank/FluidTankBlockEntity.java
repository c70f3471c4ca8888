// Stand-in for the host (Create): a fluid tank of 8 buckets that reads the heat of a boiler heater below it.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.Create;
import com.simibubi.create.api.boiler.BoilerHeater;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * One block of fixed 8000 mB; in Create tanks join into multiblocks whose capacity grows with
 * their size.
 */
public class FluidTankBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    public final FluidTank tank = new FluidTank(8000) { @Override protected void onContentsChanged() { setChanged(); } };
    private float boilerHeat = -1;
    public FluidTankBlockEntity(BlockPos pos, BlockState state) { super(Create.FLUID_TANK_ENTITY, pos, state); }
    /**
     * Reads only the single heater directly below, while Create's boiler sums the heat of every
     * heater under a multiblock tank.
     */
    public void updateBoilerTemperature() {
        BlockPos below = worldPosition.below();
        boilerHeat = BoilerHeater.findHeat(level, below, level.getBlockState(below));
        setChanged();
    }
    @Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    Fluid Tank: " + tank.getFluidAmount() + " / " + tank.getCapacity() + " mB"));
        tooltip.add(Component.literal("    Boiler heat: " + (boilerHeat < 0 ? "none" : String.valueOf(boilerHeat))));
        return true;
    }
    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
        tag.putFloat("BoilerHeat", boilerHeat);
    }
    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tank.readFromNBT(registries, tag.getCompound("Tank"));
        boilerHeat = tag.getFloat("BoilerHeat");
    }
}
