/*
 * Tests the steam side: a hot-built plant driving the turbine, a steam generator heating a Create
 * tank above it as a boiler, tracked steam condensing faster near cold blocks, and hot coolant
 * spilling as fallout when a generator is broken. Checks read the text from Play.run, block
 * entities by position, Config values and the Fallout store.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.hazard.Condensation;
import com.example.goingnuclear.machine.SteamGeneratorBlockEntity;
import com.example.goingnuclear.machine.SteamTurbineBlockEntity;
import com.example.goingnuclear.world.Fallout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class SteamLoopTest {
    @Test
    void hotPlantDrivesTheTurbineAndItsCondensateKeepsTheGeneratorBoiling() {
        Play play = new Play();
        String out = play.run("give reactor_creator", "use 0 63 0 up shift", "tick 800", "look 5 67 1", "look 6 67 1");
        // 6000 mB of feedwater is long boiled off by now; only the condensate keeps steam coming.
        assertTrue(out.contains("Steam flow: 136 mB/s\n[goggles]      Condensate"), out);
        assertTrue(out.matches("(?s).*Steam Generator.*Steam flow: 13\\d mB/s.*"), out);
        // The goggles run on the client, on a copy loaded from the update tag.
        SteamGeneratorBlockEntity sg = play.be(5, 67, 1), client = new SteamGeneratorBlockEntity(sg.getBlockPos(), sg.getBlockState());
        client.loadWithComponents(sg.getUpdateTag(null), null);
        List<Component> rows = new ArrayList<>();
        client.addToGoggleTooltip(rows, false);
        assertTrue(out.contains(rows.stream().map(c -> "[goggles] " + c.getString() + "\n").collect(Collectors.joining())), out);
        SteamTurbineBlockEntity t = play.be(6, 67, 1);
        // Full output is base times scale divided by six; capacity times speed must land within 3
        // % of it, so with a base of 6000 and a scale of 1 that is 1000 su, give or take 30.
        double full = Config.OUTPUT_BASE_SU.get() * Config.OUTPUT_SCALE.get() / 6;
        assertEquals(full, t.calculateAddedStressCapacity() * t.getSpeed(), full * 0.03);
    }

    @Test
    void generatorUnderATankHeatsItAsABoilerUntilItRunsCold() {
        Play play = new Play();
        String out = play.run("set 0 64 0 goingnuclear:steam_generator", "set 0 65 0 create:fluid_tank",
                "pour 0 64 0 goingnuclear:primary_coolant_hot 4000", "pour 0 64 0 minecraft:water 8000",
                "tick 60", "look 0 65 0");
        // The tank prints none once the heat it reads from below is negative; 400 more ticks are
        // enough for 4000 mB of hot coolant to stop heating it.
        assertTrue(out.contains("Boiler heat: 17.0"), out);
        assertTrue(play.run("tick 400", "look 0 65 0").contains("Boiler heat: none"));
    }

    @Test
    void trackedSteamCondensesFasterWithIceAround() {
        Play play = new Play();
        for (int x : new int[] {0, 4}) {
            // Both generators get the same 100 mB of hot coolant and 200 mB of water, and only the
            // one at 4 64 0 touches the snow block at 5 64 0.
            play.run("set " + x + " 64 0 goingnuclear:steam_generator", "pour " + x + " 64 0 goingnuclear:primary_coolant_hot 100",
                    "pour " + x + " 64 0 minecraft:water 200");
        }
        play.run("set 5 64 0 minecraft:snow_block", "tick 5");
        Condensation.track(play.host.level, new BlockPos(0, 64, 0));
        Condensation.track(play.host.level, new BlockPos(4, 64, 0));
        String out = play.run("tick 20", "look 0 64 0", "look 4 64 0");
        // 200 mB of steam each: 20 mB/s condense alone, 140 with one snow block beside.
        assertTrue(out.contains("Feedwater: 20 mB\n[goggles]      Steam: 180 mB"), out);
        assertTrue(out.contains("Feedwater: 140 mB\n[goggles]      Steam: 60 mB"), out);
    }

    @Test
    void breakingAGeneratorSpillsItsCoolantFrom125mB() {
        Play play = new Play();
        // 125 mB spilled at column 0, 0 leaves fallout while 124 mB at 20, 0 leaves none, so 125
        // mB is the smallest amount that spills.
        play.run("set 0 64 0 goingnuclear:steam_generator", "pour 0 64 0 goingnuclear:primary_coolant_hot 125", "set 0 64 0 minecraft:air",
                "set 20 64 0 goingnuclear:steam_generator", "pour 20 64 0 goingnuclear:primary_coolant_hot 124", "set 20 64 0 minecraft:air");
        Fallout fallout = Fallout.get(play.host.level);
        assertTrue(fallout.amount(0, 0) > 0);
        assertEquals(0, fallout.amount(20, 0));
    }
}
