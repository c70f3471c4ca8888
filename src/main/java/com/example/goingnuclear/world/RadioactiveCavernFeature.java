package com.example.goingnuclear.world;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A big cave deep underground whose walls are studded with uranium ore. It is rare: a chunk gets
 * one with cavernChancePerChunk.
 */
public class RadioactiveCavernFeature extends Feature<NoneFeatureConfiguration> {
    /** Horizontal radius; the cave is flatter than wide, 6 blocks up and down from its middle. */
    private static final int RADIUS = 10;
    private static final int HALF_HEIGHT = 6;
    /** Share of the wall blocks that become ore: enough that a Geiger counter in the cave reads
     *  above background (gold), with ore shining from the floor, walls and ceiling. */
    private static final float ORE_CHANCE = 0.12f;

    public RadioactiveCavernFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        RandomSource random = ctx.random();
        // nextDouble() is in [0, 1), so a chance of 0 never places a cave and a chance of 1 or
        // more always does.
        if (random.nextDouble() >= Config.CAVERN_CHANCE_PER_CHUNK.get()) return false;
        BlockPos o = ctx.origin();
        // Deep underground: the floor between 10 and 34 blocks above the bottom of the world.
        int y = ctx.level().getMinBuildHeight() + 10 + HALF_HEIGHT + random.nextInt(25);
        // Masking with ~15 rounds down to the chunk corner, negatives included: x = -5 gives -16.
        // The middle lies 16 to 40 blocks above the world bottom, so generate's lower bound check
        // always passes from here.
        return generate(ctx.level(), new BlockPos(o.getX() & ~15, y, o.getZ() & ~15), random);
    }

    /**
     * Carves the cave around the middle of the chunk whose corner is origin, at origin's y.
     * Returns false, changing nothing, where the cave would not fit into the build height.
     */
    public static boolean generate(WorldGenLevel level, BlockPos origin, RandomSource random) {
        int cx = origin.getX() + 8, cy = origin.getY(), cz = origin.getZ() + 8;
        // Both bounds count the one-block layer outside the cave, HALF_HEIGHT + 1 blocks from the
        // middle.
        if (cy - HALF_HEIGHT - 1 <= level.getMinBuildHeight() || cy + HALF_HEIGHT + 1 >= level.getMaxBuildHeight()) {
            return false;
        }
        BlockState air = Blocks.AIR.defaultBlockState();
        // The box runs one block past each radius so the loops reach that outer layer.
        for (int dx = -RADIUS - 1; dx <= RADIUS + 1; dx++) {
            for (int dy = -HALF_HEIGHT - 1; dy <= HALF_HEIGHT + 1; dy++) {
                for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
                    // d is the distance scaled so the cave's surface is 1.0: on the x axis dx = 10
                    // gives 1.0 and dx = 11 gives 1.1, inside the ore layer, which ends at 1 +
                    // 1/6.
                    double d = Math.sqrt((dx * dx + dz * dz) / (double) (RADIUS * RADIUS)
                            + dy * dy / (double) (HALF_HEIGHT * HALF_HEIGHT));
                    BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                    // Carved cells and ore cells never overlap, so the isAir test below sees only
                    // air that was there before, and that air stays air.
                    if (d < 1.0) {
                        level.setBlock(p, air, Block.UPDATE_CLIENTS);
                    } else if (d < 1.0 + 1.0 / HALF_HEIGHT && !level.getBlockState(p).isAir()
                            && random.nextFloat() < ORE_CHANCE) {
                        // The layer just outside the cave: its wall, floor and ceiling.
                        Block ore = p.getY() < 0 ? ModBlocks.DEEPSLATE_URANIUM_ORE.get() : ModBlocks.URANIUM_ORE.get();
                        // The deepslate variant is picked by absolute height, below y = 0, not by
                        // the block it replaces.
                        level.setBlock(p, ore.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return true;
    }
}
