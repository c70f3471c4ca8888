/*
 * Generic machine block bound to one block entity type. It creates that entity, gives the game its
 * server ticker on the server side only, returns one fixed outline, and draws client particles.
 * When the block is replaced by a different block, it spills the radioactive contents of a
 * Spillable entity as contamination before the normal removal runs.
 */
package com.example.goingnuclear.machine;

import com.example.goingnuclear.hazard.Contamination;
import com.example.goingnuclear.reactor.ReactorEffects;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Base class for the machine blocks. Handles entity lifetime (ticker + factory)
 * and the spill-on-break rule for {@link Spillable} contents.
 */
public class MachineBlock<T extends BlockEntity> extends BaseEntityBlock {

    /**
     * Resolved through get() each time an entity or ticker is made, not in the constructor.
     */
    private final Supplier<BlockEntityType<T>> type;
    /**
     * When null, getTicker returns no ticker on either side, so the entity never ticks.
     */
    @Nullable
    private final BlockEntityTicker<T> serverTicker;
    /**
     * Returned for every block state, whatever the rotation or properties.
     */
    private final VoxelShape shape;

    public MachineBlock(
            BlockBehaviour.Properties properties,
            Supplier<BlockEntityType<T>> type,
            @Nullable BlockEntityTicker<T> serverTicker,
            VoxelShape shape
    ) {
        super(properties);
        this.type = type;
        this.serverTicker = serverTicker;
        this.shape = shape;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // MapCodec.unit always decodes to this same instance, so no block properties are encoded.
        return MapCodec.unit(this);
    }

    // ---- client particles ----

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockEntity be = level.getBlockEntity(pos);
        // Only steam generators with heat above zero release steam. Intensity is heat over 12:
        // heat 6 gives 0.5, and heat 12 or more is capped at 1.0.
        if (be instanceof SteamGeneratorBlockEntity sg && sg.heatLevel() > 0) {
            float intensity = Math.min(1.0f, sg.heatLevel() / 12.0f);
            ReactorEffects.steam(level, pos, random, intensity);
        }
        // Structure particles are drawn for every machine block, whatever its entity.
        ReactorEffects.structure(level, pos, random);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.get().create(pos, state);
    }

    @Override
    @Nullable
    public <E extends BlockEntity> BlockEntityTicker<E> getTicker(Level level, BlockState state, BlockEntityType<E> given) {
        // Client levels and blocks without a ticker get none.
        if (level.isClientSide || serverTicker == null) {
            return null;
        }
        // createTickerHelper returns the ticker only when the requested type matches this block's
        // own type, and null otherwise.
        return createTickerHelper(given, type.get(), serverTicker);
    }

    /**
     * Breaking a block full of radioactive fluid releases it as contamination.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // state.is(newState.getBlock()) is true when only a property of the same block changes,
        // and then nothing spills. Spills happen only on the server.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel server) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof Spillable spillable) {
                int mb = spillable.radioactiveVolume();
                // For example, 124 mB of coolant vanishes with the block, while 125 mB spills in
                // full.
                if (mb >= 125) { // smaller amounts are not spilled
                    Contamination.spill(server, pos, mb);
                }
            }
        }
        // Must run after the spill check, because the base removal drops the block entity that the
        // check reads.
        super.onRemove(state, level, pos, newState, moved);
    }
}
