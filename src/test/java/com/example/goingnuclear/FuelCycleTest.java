/*
 * Tests the fuel cycle through a Play world: enrichment in a column of gas centrifuges, the
 * enriched product fed into a reactor, and spent fuel taken through the pool and the dry cask. The
 * last test checks the spill when pool and cask are broken. Checks read the look output, fluid
 * amounts, fallout and the player's ambient rate.
 */
package com.example.goingnuclear;

import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE;
import static org.junit.jupiter.api.Assertions.*;

import com.example.goingnuclear.machine.*;
import com.example.goingnuclear.radiation.RadiationAttachments;
import com.example.goingnuclear.reactor.*;
import com.example.goingnuclear.world.Fallout;
import org.junit.jupiter.api.Test;

class FuelCycleTest {
    static String cascade(Play p, int n, int rpm, String... then) {
        // Stacks n centrifuges from y 64 upward at x 0, z 0, each set to the same speed.
        for (int y = 64; y < 64 + n; y++) p.run("set 0 " + y + " 0 gas_centrifuge", "speed 0 " + y + " 0 " + rpm);
        return p.run(then);
    }

    static float rate(Play p) {
        // The player's ambient rate in µSv/s, as held in the radiation attachment.
        return p.host.player.getData(RadiationAttachments.AMBIENT_USV.get());
    }

    @Test
    void cascadeRules() {
        Play p = new Play();
        String slow = cascade(p, 9, 127, "pour 0 64 0 uranyl_nitrate 4000", "tick 400", "look 0 64 0");
        // At 127 rpm the 4000 mB poured in stays at 0.70 %, so no enrichment happens at that
        // speed.
        assertTrue(slow.contains("Stress impact: 1016 su") && slow.contains("4000 mB, 0.70 %"), slow);
        // The same nine positions are set again at 128 rpm; after 9000 ticks the top holds the
        // enriched product and the bottom the depleted rest.
        String out = cascade(p, 9, 128, "tick 9000", "look 0 72 0", "look 0 64 0");
        assertTrue(out.contains("Enriched Uranyl Nitrate: 285 mB, 5.00 % U-235") && out.contains("Uranyl Nitrate: 3680 mB, 0.25 % U-235")
                && !p.run("look 0 68 0").contains("0.25 %"), out);
    }

    @Test
    void productFuelsReactor() {
        Play p = new Play();
        p.run("give reactor_creator", "use 0 63 0 up", "tick 400",
                "set 9 64 0 gas_centrifuge", "speed 9 64 0 128", "pour 9 64 0 uranyl_nitrate 20", "tick 40");
        // The controller's fuel is drained first, so the reading afterwards shows only what comes
        // from the centrifuge.
        p.<ReactorControllerBlockEntity>be(1, 66, 4).fuel.drain(4000, EXECUTE);
        p.<ReactorPortBlockEntity>be(1, 69, 2).getFluidHandler()
                .fill(p.<GasCentrifugeBlockEntity>be(9, 64, 0).handler().drain(99, EXECUTE), EXECUTE);
        assertTrue(p.run("look 1 66 4").contains("Fuel: 15 mB (0.91 %)"));
    }

    @Test
    void spentFuelPoolAndCask() {
        Play p = new Play();
        p.run("give reactor_creator", "use 0 63 0 up shift", "tick 2400", "set 40 64 0 spent_fuel_pool",
                "set 41 64 0 dry_cask", "pour 40 64 0 minecraft:water 16000", "tp 40.5 64 2.5");
        var pool = p.<SpentFuelPoolBlockEntity>be(40, 64, 0).getHandler();
        // Up to 999 mB of spent solution is drawn from the port at 2 64 2 into the pool, and the
        // amount taken is kept as waste.
        int waste = pool.fill(p.<ReactorPortBlockEntity>be(2, 64, 2).getFluidHandler().drain(999, EXECUTE), EXECUTE);
        p.run("tick 100");
        float wet = rate(p);
        p.run("tick 6000");
        float cask = rate(p);
        // A second pool fed the same amount directly is the reference the cask is compared with.
        p.run("set 40 64 5 spent_fuel_pool", "pour 40 64 5 spent_fuel_solution " + waste, "tick 40");
        assertTrue(waste > 100 && wet < 0.01f && cask > 0.1f && rate(p) > 10 * cask && pool.getFluidInTank(1).getAmount() < 16000
                && p.<DryCaskBlockEntity>be(41, 64, 0).radioactiveVolume() == waste);
    }

    @Test
    void breakingSpills() {
        Play p = new Play();
        // Breaking both blocks while they hold solution must spread fallout on either side of
        // them.
        p.run("set 0 64 0 spent_fuel_pool", "set 1 64 0 dry_cask", "pour 0 64 0 spent_fuel_solution 1000", "tick 6100",
                "pour 0 64 0 spent_fuel_solution 1000", "set 0 64 0 minecraft:air", "set 1 64 0 minecraft:air");
        Fallout f = Fallout.get(p.host.level);
        assertTrue(f.amount(-3, 0) > 0 && f.amount(4, 0) > 0);
    }
}
