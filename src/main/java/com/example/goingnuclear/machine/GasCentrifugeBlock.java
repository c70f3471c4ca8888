/*
 * Declares the centrifuge as a Create kinetic block that always turns about the vertical axis,
 * takes shafts only on its top and bottom faces, and hands its state to the centrifuge block
 * entity registered for it, which does the enriching.
 */
package com.example.goingnuclear.machine;

import com.example.goingnuclear.registry.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A gas centrifuge. Centrifuges stack into a cascade and share one vertical shaft, so the shaft
 * connects only at the top and the bottom.
 */
public class GasCentrifugeBlock extends KineticBlock implements IBE<GasCentrifugeBlockEntity> {
    public GasCentrifugeBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    /**
     * Only UP and DOWN answer true, so horizontal shafts placed beside the block do not connect.
     */
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == Direction.Axis.Y;
    }

    @Override
    public Class<GasCentrifugeBlockEntity> getBlockEntityClass() {
        return GasCentrifugeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasCentrifugeBlockEntity> getBlockEntityType() {
        return ModBlockEntities.GAS_CENTRIFUGE.get();
    }
}
