// Stand-in for the host (Create): one block of fluid tank (multiblock tanks are not rebuilt).
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.Create;
import com.simibubi.create.foundation.block.IBE;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class FluidTankBlock extends Block implements IBE<FluidTankBlockEntity> {
    public FluidTankBlock(Properties properties) { super(properties); }
    @Override public Class<FluidTankBlockEntity> getBlockEntityClass() { return FluidTankBlockEntity.class; }
    @Override public BlockEntityType<FluidTankBlockEntity> getBlockEntityType() { return Create.FLUID_TANK_ENTITY; }
}
