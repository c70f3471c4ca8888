/*
 * A horizontally facing block that owns a ControlDeskBlockEntity. It rotates one shared outline to
 * match the block's facing. Only the server gets a ticker. A server-side right click opens the
 * entity's menu and writes the block position into the opening buffer. On the client, animateTick
 * delegates to ReactorEffects.desk for ambient effects.
 */
package com.example.goingnuclear.desk;

import com.example.goingnuclear.machine.ShapeUtil;
import com.example.goingnuclear.reactor.ReactorEffects;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ControlDeskBlock extends BaseEntityBlock {
    public static final MapCodec<ControlDeskBlock> CODEC = simpleCodec(ControlDeskBlock::new);

    /**
     * Boxes are in pixel units with the shape facing north. The back panel reaches y=26, so the
     * outline rises above one block height.
     */
    private static final VoxelShape SHAPE = ShapeUtil.union(
            new double[]{0, 0, 0, 16, 9, 16},
            new double[]{0, 9, 0, 16, 11, 6},
            new double[]{0, 9, 6, 16, 13, 10},
            new double[]{0, 9, 10, 16, 24, 16},
            new double[]{0, 24, 9, 16, 26, 16});

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        ReactorEffects.desk(level, pos, random);
    }

    public ControlDeskBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is north, which matches the orientation SHAPE is authored in.
        registerDefaultState(stateDefinition.any().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HorizontalDirectionalBlock.FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces back toward the placing player, opposite to the direction they look.
        return defaultBlockState().setValue(HorizontalDirectionalBlock.FACING,
                ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(HorizontalDirectionalBlock.FACING,
                rot.rotate(state.getValue(HorizontalDirectionalBlock.FACING)));
    }

    /**
     * Mirroring is expressed as the rotation that the mirror applies to the current facing, which
     * reuses rotate.
     */
    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(HorizontalDirectionalBlock.FACING)));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same outline serves every purpose that calls getShape, rotated from the north-facing
        // SHAPE to the state's facing.
        return ShapeUtil.facing(SHAPE, state.getValue(HorizontalDirectionalBlock.FACING));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ControlDeskBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // With no ticker on the client, all reactor polling, alarms and packet sends happen only
        // on the server.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.CONTROL_DESK.get(), ControlDeskBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success straight away. The server returns CONSUME even when the block
        // entity is missing or the player is not a ServerPlayer.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof ControlDeskBlockEntity be) {
            // The position written here is what ControlDeskMenu.fromNetwork reads on the client.
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }
}
