/*
 * Handles the reactor nozzle block, whose MODE state picks which controller tank its
 * ReactorPortBlockEntity reaches and in which direction. The entity does the fluid work on the
 * server tick, while the block only stores the mode. A right-click cycles MODE in ReactorPortKind
 * order, so a mode change is a block-state change, after which the linked controller is asked to
 * rescan.
 */
package com.example.goingnuclear.reactor;

import com.example.goingnuclear.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The reactor nozzle: the vessel's only opening for fluids. Its mode says what passes through.
 */
public class ReactorPortBlock extends BaseEntityBlock implements ReactorPart {
    public static final MapCodec<ReactorPortBlock> CODEC = simpleCodec(ReactorPortBlock::new);
    /**
     * State values are the enum's serialized lower-case names, for example hot_leg.
     */
    public static final EnumProperty<ReactorPortKind> MODE = EnumProperty.create("mode", ReactorPortKind.class);

    public ReactorPortBlock(Properties properties) {
        super(properties);
        // A newly placed nozzle starts as a hot leg.
        registerDefaultState(stateDefinition.any().setValue(MODE, ReactorPortKind.HOT_LEG));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MODE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Without MODEL a BaseEntityBlock draws nothing.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReactorPortBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide) return null;
        // Ticks only on the server and only when type is the port's entity type.
        return createTickerHelper(type, ModBlockEntities.REACTOR_PORT.get(), ReactorPortBlockEntity::serverTick);
    }

    /**
     * Right-click with an empty hand moves on to the next mode and names it on the action bar. The
     * linked controller rescans at once, so the new mode counts from the next tick.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // next() wraps around, so RELIEF goes back to HOT_LEG.
        ReactorPortKind next = state.getValue(MODE).next();
        // UPDATE_ALL notifies neighbours and sends the new state to clients, so the model and
        // adjacent pipes see the mode change.
        level.setBlock(pos, state.setValue(MODE, next), Block.UPDATE_ALL);
        // The mode name is a nested key built from the serialized name, for example
        // reactor.goingnuclear.nozzle.cold_leg.
        player.displayClientMessage(Component.translatable("reactor.goingnuclear.nozzle",
                Component.translatable("reactor.goingnuclear.nozzle." + next.getSerializedName())), true);
        // Rescans only when this nozzle is linked and its controller entity still stands there; an
        // unlinked nozzle just changes mode.
        if (level.getBlockEntity(pos) instanceof ReactorPortBlockEntity port
                && port.controller() != null
                && level.getBlockEntity(port.controller()) instanceof ReactorControllerBlockEntity controller) {
            controller.requestScan();
        }
        return InteractionResult.CONSUME;
    }
}
