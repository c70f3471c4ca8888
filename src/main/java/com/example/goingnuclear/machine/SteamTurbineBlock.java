/*
 * Create kinetic block for the steam turbine, a pillar whose AXIS property sets its outline,
 * rotation axis and shaft faces. Placement picks only X or Z, across the player's facing. The
 * outline is a union of boxes laid out for the Z axis, with a rotated copy for X. The block entity
 * class and type are given to Create through IBE.
 */
package com.example.goingnuclear.machine;

import com.example.goingnuclear.registry.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SteamTurbineBlock extends RotatedPillarKineticBlock implements IBE<SteamTurbineBlockEntity> {

    // Shape for the Z axis; the X shape is the same turned a quarter around Y.
    private static final VoxelShape SHAPE_Z = ShapeUtil.union(
        new double[] { 0, 14, 2, 16, 16, 14 },    // top slab
        new double[] { 0,  0, 2, 16, 2, 14 },     // bottom slab
        new double[] { 0,  2, 2, 2, 14, 14 },     // -X wall
        new double[] { 14, 2, 2, 16, 14, 14 },    // +X wall
        new double[] { 0,  0, 5, 2, 5, 11 },
        new double[] { 2, 1.5, 6, 6, 3.5, 10 },
        new double[] { 6,  2, 7, 8, 3, 9 },
        new double[] { 1,  1, 7, 15, 15, 9 }
    );
    private static final VoxelShape SHAPE_X = ShapeUtil.rotateY(SHAPE_Z, 1);

    public SteamTurbineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Any axis other than X, including Y, uses the Z shape.
        return state.getValue(AXIS) == Direction.Axis.X ? SHAPE_X : SHAPE_Z;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The shaft runs across the direction the player is facing.
        Direction.Axis axis = ctx.getHorizontalDirection().getAxis() == Direction.Axis.X
            ? Direction.Axis.Z : Direction.Axis.X;
        // Example: a player facing north (Z axis) places an X shaft, and one facing east places a
        // Z shaft.
        return defaultBlockState().setValue(AXIS, axis);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // Create propagates rotation along this axis, so it must match the shaft faces below.
        return state.getValue(AXIS);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Shafts exit both faces on the axis; for example, AXIS X connects east and west.
        return face.getAxis() == state.getValue(AXIS);
    }

    @Override
    public Class<SteamTurbineBlockEntity> getBlockEntityClass() {
        return SteamTurbineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SteamTurbineBlockEntity> getBlockEntityType() {
        // Looked up from the registry on each call.
        return ModBlockEntities.STEAM_TURBINE.get();
    }
}
