/*
 * Tests the plant simulation's protection system without a world. trips builds a plant at a given
 * power, applies one upset and steps a quarter second, then returns the trip mask. A second test
 * shows that a manual trip latches until it is reset.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.sim.engine.PlantConfig;
import com.example.goingnuclear.sim.engine.PlantSim;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class ProtectionTest {
    /** The trip mask after one step of a plant at the given power with the upset applied. */
    static int trips(double power, Consumer<PlantSim> upset) {
        PlantSim sim = new PlantSim(PlantConfig.standard());
        sim.startAtPower(power);
        // The baseline driven values, which trip nothing at full power.
        sim.setDriven(1, 1, 1, 155);
        upset.accept(sim);
        sim.step(0.25);
        return sim.snapshot().tripMask();
    }

    @Test
    void eachParameterTripsPastItsSetpointOnly() {
        assertEquals(0, trips(1, s -> {}));
        // Each bit stands for one parameter: 1 trips on core temperature between 1240 and 1300,
        // and 2 on the fourth driven value between 183 and 187.
        assertEquals(1, trips(1, s -> s.core.setTemperaturesInstant(1300, 560)));
        assertEquals(0, trips(1, s -> s.core.setTemperaturesInstant(1240, 560)));
        assertEquals(2, trips(1, s -> s.setDriven(1, 1, 1, 187)));
        assertEquals(0, trips(1, s -> s.setDriven(1, 1, 1, 183)));
        // Bit 4 comes from the first driven value at 0.4, but only at full power; at 5 % power the
        // same value trips nothing.
        assertEquals(4, trips(1, s -> s.setDriven(0.4, 1, 1, 155)));
        assertEquals(0, trips(0.05, s -> s.setDriven(0.4, 1, 1, 155)));
        assertEquals(8, trips(1, s -> s.setDriven(1, 1, 0.45, 155)));
        // With protection off even every upset together leaves the mask at 0.
        assertEquals(0, trips(1, s -> { s.setProtectionEnabled(false); s.setDriven(0.4, 1, 0.45, 187); }));
    }

    @Test
    void manualTripLatchesUntilReset() {
        PlantSim sim = new PlantSim(PlantConfig.standard());
        sim.startAtPower(1);
        sim.manualTrip();
        // Twenty steps of 0.25 run five simulated seconds with the rods fully in.
        for (int i = 0; i < 20; i++) sim.step(0.25);
        assertTrue(sim.snapshot().tripped() && sim.core.power() < 0.1 && sim.core.rodRegulating() == 1);
        sim.resetTrip();
        sim.setRodTargets(0.5, 0);
        sim.step(0.25);
        assertFalse(sim.snapshot().tripped());
        // After the reset the new rod target is taken, so the rods start moving out.
        assertTrue(sim.core.rodRegulating() < 1);
    }
}
