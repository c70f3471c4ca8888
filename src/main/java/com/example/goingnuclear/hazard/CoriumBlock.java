package com.example.goingnuclear.hazard;

import com.example.goingnuclear.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The live corium. Molten, it burns (fire on contact, lava damage) and melts downward: on each scheduled
 * tick it cools into cooled corium and, while its age is below {@link #MAX_AGE}, replaces the breakable
 * block beneath it with a new corium block one age older.
 */
public class CoriumBlock extends Block {

    /**
     * With ages 0 to 14, a single starting block can melt through at most 14 blocks below it.
     */
    public static final int MAX_AGE = 14;
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, MAX_AGE);

    public CoriumBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The first scheduled tick both cools this block and spreads the melt, so this delay sets
        // how fast corium sinks, 12 ticks per block.
        level.scheduleTick(pos, this, 12); // 12 ticks after it is placed
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        BlockPos below = pos.below();
        BlockState b = level.getBlockState(below);

        // This block cools to inert corium...
        // ...and melts the block beneath it if it is still young enough and that block is breakable.
        boolean canMelt = age < MAX_AGE
                && below.getY() > level.getMinBuildHeight()
                && b.getDestroySpeed(level, below) >= 0.0f
                && !b.is(ModBlocks.CORIUM.get())
                && !b.is(ModBlocks.COOLED_CORIUM.get());

        // This block is replaced before the block below is set; the new corium block then
        // schedules its own tick through onPlace.
        level.setBlock(pos, ModBlocks.COOLED_CORIUM.get().defaultBlockState(), Block.UPDATE_ALL);
        if (canMelt) {
            // The new block's age is one higher than this block's, which bounds the depth of the
            // melt.
            level.setBlock(below, defaultBlockState().setValue(AGE, age + 1), Block.UPDATE_ALL);
            // Block-break particles and sound for the melted block.
            level.levelEvent(2001, below, Block.getId(b));
        }
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Applied on every entityInside call, so an entity standing in corium keeps getting
            // re-ignited and takes lava-type damage repeatedly.
            living.igniteForSeconds(8.0f);
            living.hurt(level.damageSources().lava(), 4.0f);
        }
    }
}
