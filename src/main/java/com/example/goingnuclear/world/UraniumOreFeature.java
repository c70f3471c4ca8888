/*
 * Places uranium ore in the chunk the feature is run for. It first checks the enable switch and
 * rolls the chance, then picks a start column inside the chunk and a height in the configured
 * range. From there it takes a random number of steps, turning stone into plain ore and deepslate
 * into deepslate ore and leaving every other block as it is. The result tells the generator
 * whether any block changed.
 */
package com.example.goingnuclear.world;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * At most one small uranium vein per chunk, configured live: the chance, the size and the height
 * come from the config when the chunk generates. Bounds given the wrong way round are swapped.
 */
public class UraniumOreFeature extends Feature<NoneFeatureConfiguration> {
    public UraniumOreFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        if (!Config.ORE_ENABLED.get()) return false;
        RandomSource random = ctx.random();
        if (random.nextDouble() >= Config.ORE_CHANCE_PER_CHUNK.get()) return false;
        WorldGenLevel level = ctx.level();
        int minSize = Math.min(Config.ORE_MIN_VEIN_SIZE.get(), Config.ORE_MAX_VEIN_SIZE.get());
        int maxSize = Math.max(Config.ORE_MIN_VEIN_SIZE.get(), Config.ORE_MAX_VEIN_SIZE.get());
        // The config range is clamped to the build height first. A range wholly outside it leaves
        // minY above maxY: with a floor of -64 and a range of -100..-80, minY is -64 and maxY is
        // -80, and nothing is placed.
        int minY = Math.max(level.getMinBuildHeight(), Math.min(Config.ORE_MIN_Y.get(), Config.ORE_MAX_Y.get()));
        int maxY = Math.min(level.getMaxBuildHeight() - 1, Math.max(Config.ORE_MIN_Y.get(), Config.ORE_MAX_Y.get()));
        if (minY > maxY) return false;
        BlockPos o = ctx.origin();
        // Masking with ~15 drops x and z to the chunk's corner (37 becomes 32, -5 becomes -16)
        // before 0..15 is added; the height bound is maxY - minY + 1, so maxY itself can be
        // picked.
        BlockPos p = new BlockPos((o.getX() & ~15) + random.nextInt(16), minY + random.nextInt(maxY - minY + 1),
                (o.getZ() & ~15) + random.nextInt(16));
        int size = minSize + random.nextInt(maxSize - minSize + 1);
        // Turns true only when a setBlock call succeeds; steps onto air, onto ore already placed
        // or onto any other block replace nothing.
        boolean placed = false;
        // A short random walk: each block of the vein touches the one before.
        for (int i = 0; i < size; i++) {
            BlockState s = level.getBlockState(p);
            if (s.is(Blocks.STONE)) {
                placed |= level.setBlock(p, ModBlocks.URANIUM_ORE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            } else if (s.is(Blocks.DEEPSLATE)) {
                placed |= level.setBlock(p, ModBlocks.DEEPSLATE_URANIUM_ORE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // The direction can be any of the six, up and down included, so the vein can climb,
            // sink or step out of the chunk.
            p = p.relative(Direction.getRandom(random));
        }
        return placed;
    }
}
