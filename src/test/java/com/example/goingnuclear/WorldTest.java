/*
 * Tests world generation of uranium ore veins and radioactive caverns, both through config-driven
 * features and through the /nuclearcavern command. ores writes a [worldgen] TOML, loads it, places
 * the feature in ten chunks along x, loads an empty file to drop the setting, then returns the Y
 * of each scanned block that is neither stone nor air.
 */
package com.example.goingnuclear;

import static com.example.goingnuclear.registry.ModFeatures.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.*;
import org.junit.jupiter.api.Test;

class WorldTest {
    /** Ore Ys after the feature ran in ten chunks under that config. */
    static IntStream ores(Play p, Feature f, String worldgen) throws Exception {
        Path file = Files.writeString(Files.createTempFile("gn", ".toml"), "[worldgen]\n" + worldgen);
        Config.SPEC.load(file);
        // With f null nothing is placed, so the cavern command test counts only what the command
        // already placed.
        for (int c = 0; f != null && c < 10; c++) {
            // Chunk c gets a random seeded with c and an origin at x = 16c, y = -64, so every run
            // places the same blocks.
            f.place(new FeaturePlaceContext<>(p.host.level, RandomSource.create(c), new BlockPos(16 * c, -64, 0), null));
        }
        Config.SPEC.load(Files.writeString(file, ""));
        IntStream.Builder ys = IntStream.builder();
        // The box spans x -12 to 172, z -12 to 28 and Y -64 to 40, covering all ten origins, 0 to
        // 144, with margin.
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(-12, -64, -12), new BlockPos(172, 40, 28))) {
            var s = p.host.level.getBlockState(b);
            if (!s.is(Blocks.STONE) && !s.isAir()) ys.add(b.getY());
        }
        return ys.build();
    }

    @Test
    void nuclearcavern() throws Exception {
        Play p = new Play();
        String out = p.run("tp 0.5 30 0.5", "/nuclearcavern", "block 8 30 8", "tp 0.5 318 0.5", "/nuclearcavern");
        assertTrue(out.contains("Radioactive cavern created around you") && out.contains("Block{minecraft:air}")
                && out.contains("No cavern could be made here") && ores(p, null, "").count() > 30, out);
        // The player still stands at Y 318, where the command reported that no cavern could be
        // made, and executing it there returns 0.
        assertEquals(0, example.Host.COMMANDS.getDispatcher().execute("nuclearcavern",
                new net.minecraft.commands.CommandSourceStack(p.host.player, 4)));
    }

    @Test
    void featuresFollowTheConfig() throws Exception {
        // With a vein in every chunk, 20 ore blocks at Y -38 or lower are expected, give or take
        // 10.
        assertEquals(20, ores(new Play(), URANIUM_ORE.get(), "veinChancePerChunk = 1.0").filter(y -> y <= -38).count(), 10);
        assertEquals(0, ores(new Play(), URANIUM_ORE.get(), "veinChancePerChunk = 0.0").count());
        assertTrue(ores(new Play(), RADIOACTIVE_CAVERN.get(), "cavernChancePerChunk = 1.0").count() > 300);
        assertEquals(0, ores(new Play(), RADIOACTIVE_CAVERN.get(), "cavernChancePerChunk = 0.0").count());
    }

    @Test
    void cavernOreRadiates() {
        Play p = new Play();
        p.run("tp 0.5 30 0.5", "/nuclearcavern", "tp 8.5 25 8.5", "tick 20");
        assertTrue(FuelCycleTest.rate(p) > 1f);
    }

    @Test
    void veinRules() throws Exception {
        // Sizes and heights are given with min above max; the test still expects 10 to 40 ore
        // blocks within three blocks of the -30 to -20 band, and none once oreEnabled is false.
        String toml = "veinChancePerChunk = 1.0\nminVeinSize = 4\nmaxVeinSize = 1\nminY = -20\nmaxY = -30\n";
        assertEquals(25, ores(new Play(), URANIUM_ORE.get(), toml).filter(y -> y >= -33 && y <= -17).count(), 15);
        assertEquals(0, ores(new Play(), URANIUM_ORE.get(), toml + "oreEnabled = false").count());
    }
}
