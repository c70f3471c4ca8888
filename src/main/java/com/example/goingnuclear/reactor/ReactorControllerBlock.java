/*
 * Handles the reactor controller block, which faces its placer and carries a
 * ReactorControllerBlockEntity holding all reactor state. The server ticks that entity through
 * serverTick, comparators read its comparatorSignal, and an empty-hand right-click changes its rod
 * insertion. The block stores only its facing, so each interaction looks the entity up by position
 * and gives a zero signal or no change when another entity is there.
 */
package com.example.goingnuclear.reactor;

import com.example.goingnuclear.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class ReactorControllerBlock extends BaseEntityBlock implements ReactorPart {
    /**
     * simpleCodec rebuilds the block from its Properties alone; codec() returns it as
     * BaseEntityBlock requires.
     */
    public static final MapCodec<ReactorControllerBlock> CODEC = simpleCodec(ReactorControllerBlock::new);

    public ReactorControllerBlock(Properties properties) {
        super(properties);
        // FACING must be added in createBlockStateDefinition before it can be set here; north
        // holds only until getStateForPlacement picks the real facing.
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
        // The front faces the player who places it.
        return defaultBlockState().setValue(HorizontalDirectionalBlock.FACING,
                ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default; MODEL makes the block's own model draw.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReactorControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The simulation runs on the server; clients get its state through block updates.
        if (level.isClientSide) return null;
        // createTickerHelper returns a ticker only when type is the controller's entity type, and
        // null otherwise.
        return createTickerHelper(type, ModBlockEntities.REACTOR_CONTROLLER.get(), ReactorControllerBlockEntity::serverTick);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Any other entity, or none, gives 0, so a comparator reads nothing rather than failing.
        return level.getBlockEntity(pos) instanceof ReactorControllerBlockEntity be ? be.comparatorSignal() : 0;
    }

    /**
     * Right-click pulls the rods out by 10 %, sneaking pushes them in by 10 %; the new insertion
     * shows on the action bar.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings; the server changes insertion and
        // sends the message.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ReactorControllerBlockEntity be) {
            // A positive step raises insertion, so sneaking at 50 % gives 60 %, and a plain click
            // gives 40 %.
            be.changeInsertion(player.isShiftKeyDown() ? 10 : -10);
            player.displayClientMessage(Component.translatable("reactor.goingnuclear.rods")
                    .append(Component.literal(": " + be.getInsertion() + " %")), true);
        }
        // CONSUME ends handling on the server so no further use action runs.
        return InteractionResult.CONSUME;
    }
}
