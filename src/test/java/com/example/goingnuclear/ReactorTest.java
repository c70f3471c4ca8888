/*
 * Tests a running reactor through scripted play: a hot build started while sneaking, rod control
 * by clicks, comparator output and a redstone scram, what each nozzle mode lets through, and the
 * older model chosen by config. Each test makes its own Play world and checks the text that run
 * returns or block entities fetched with be.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.radiation.RadioactiveData;
import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import com.example.goingnuclear.registry.ModFluids;
import com.example.goingnuclear.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.Test;

class ReactorTest {
    @Test
    void sneakingBuildsAHotPlantWhoseLoopCirculates() {
        String out = new Play().run("give reactor_creator", "use 0 63 0 up shift", "tick 400", "look 1 66 4", "look 5 67 1");
        assertTrue(out.contains("Reactor built hot: running at 35 % power"), out);
        assertTrue(out.contains("State: Power operation") && out.contains("[advancement] goingnuclear:assemble_reactor"), out);
        assertFalse(out.contains("Hot coolant flow: 0 mB/s"), out);
    }

    @Test
    void rodsFollowClicksComparatorReadsAndRedstoneScrams() {
        Play play = new Play();
        play.run("give reactor_creator", "use 0 63 0 up shift", "tick 300");
        ReactorControllerBlockEntity c = play.be(1, 66, 4);
        int rods = c.getInsertion();
        // A plain click lowers insertion by 10 points and a sneaking click raises it by 10, so the
        // second click brings it back to where the build left it.
        assertTrue(play.run("click 1 66 4").contains("Rod insertion: " + (rods - 10) + " %"));
        assertTrue(play.run("click 1 66 4 shift").contains("Rod insertion: " + rods + " %"));
        BlockPos pos = new BlockPos(1, 66, 4);
        assertTrue(c.comparatorSignal() > 0);
        // The block's analog output must equal the controller's own comparatorSignal, so a
        // comparator reads the same value.
        assertEquals(c.comparatorSignal(), play.host.level.getBlockState(pos).getAnalogOutputSignal(play.host.level, pos));
        // The redstone block at 1 66 5 sits beside the controller; five ticks are enough for the
        // scram message.
        assertTrue(play.run("set 1 66 5 minecraft:redstone_block", "tick 5").contains("Reactor scrammed"));
    }

    @Test
    void nozzlesCycleAndPassFuelWaterAndBottles() {
        Play play = new Play();
        play.run(ScanRulesTest.vessel());
        // Five clicks step the nozzle at 13 66 11 through the modes the regex below expects in
        // order, ending on hot leg, which takes none of the 100 mB of water poured in; the 4000 mB
        // poured into the tank beside the cold leg nozzle reaches the vessel as coolant.
        String out = play.run("click 13 66 11", "click 13 66 11", "click 13 66 11", "click 13 66 11", "click 13 66 11",
                "tick 2", "pour 13 66 11 minecraft:water 100", "pour 14 66 12 minecraft:water 4000", "tick 200");
        assertTrue(out.matches("(?s).*Cold leg.*Fuel.*Waste.*Relief valve.*Hot leg.*"), out);
        assertTrue(out.contains("[pour] 0 mB went in"), out);
        var fuel = new FluidStack(ModFluids.ENRICHED_URANYL_NITRATE.get(), 1000);
        fuel.set(RadioactiveData.ENRICHMENT.get(), 20f);
        var level = play.host.level;
        BlockPos nozzle = new BlockPos(11, 67, 12);
        // The nozzle at 11 67 12 was clicked twice in vessel and takes all 1000 mB of 20 % fuel
        // through its fluid capability.
        assertEquals(1000, level.getCapability(Capabilities.FluidHandler.BLOCK, nozzle, null).fill(fuel, FluidAction.EXECUTE));
        // Both bottles go in with none handed back; the total rising from 1000 to 1500 mB means
        // they add 250 mB each, and the enrichment falls from 20 % to 14.67 %.
        ItemStack left = level.getCapability(Capabilities.ItemHandler.BLOCK, nozzle, null)
                .insertItem(0, new ItemStack(ModItems.ENRICHED_URANYL_NITRATE_BOTTLE.get(), 2), false);
        out = play.run("look 10 65 11");
        assertTrue(left.isEmpty() && out.contains("Fuel: 1500 mB (14.67 %)") && out.contains("Coolant: 4000 mB"), out);
    }

    @Test
    void oldModelRunsTheSameBlocks() throws Exception {
        Path toml = Files.createTempFile("goingnuclear", ".toml");
        Files.writeString(toml, "[reactor]\nuseNewModel = false\n");
        Play play = new Play();
        // Loading the file sets useNewModel to false; the finally block loads an empty file so the
        // setting does not carry into other tests, even when the assertion fails.
        Config.SPEC.load(toml);
        try {
            // Six plain clicks lower the rods by 60 points in all; under the old model that must
            // lead to prompt criticality and the meltdown advancement within 600 ticks.
            String out = play.run("give reactor_creator", "use 0 63 0 up", "tick 400", "click 1 66 4", "click 1 66 4",
                    "click 1 66 4", "click 1 66 4", "click 1 66 4", "click 1 66 4", "tick 600");
            assertTrue(out.contains("prompt critical") && out.contains("[advancement] goingnuclear:meltdown"), out);
        } finally {
            Files.writeString(toml, "");
            Config.SPEC.load(toml);
        }
    }
}
