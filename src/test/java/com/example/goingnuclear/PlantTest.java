/*
 * Tests the built plant's behaviour: its steady power and readout, a reactor period and prompt
 * criticality, scram and decay heat, trips on low flow, meltdown with protection off, and
 * reloading a saved controller. JUnit makes a new instance for each test, so the field
 * initialisers build a fresh world and plant, with rc as its controller, every time. Config files
 * are loaded before and after the whole class, and tests that change settings put the quiet ones
 * back in a finally block.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlantTest {
    Play play = new Play();
    /**
     * The build's printed output is kept and used as the failure message.
     */
    String built = play.run("give reactor_creator", "use 0 63 0 up shift", "tick 400");
    ReactorControllerBlockEntity rc = play.be(1, 66, 4);

    /** Loads these settings, the others at their defaults; random incidents stay off here. */
    static void config(String toml) throws Exception {
        Path f = Files.createTempFile("gn", ".toml");
        Files.writeString(f, "[reactor]\n" + toml);
        Config.SPEC.load(f);
    }

    @BeforeAll
    static void quiet() throws Exception {
        config("randomIncidents = false\n");
    }

    @AfterAll
    static void defaults() throws Exception {
        config("");
    }

    @Test
    void hotPlantRunsNearItsStartPowerWithTheExtendedReadout() {
        double fuel = rc.plantSnapshot().meanFuelK();
        play.run("tick 100");
        float[] e = rc.snapshot().ext();
        assertTrue(rc.plantSnapshot().power() > 0.25 && rc.plantSnapshot().power() < 0.4, built);
        assertTrue(Math.abs(rc.plantSnapshot().meanFuelK() - fuel) < 15);
        assertEquals(1f, e[17]);
        assertTrue(Math.abs(e[0]) < 0.3 && e[2] > 1 && e[3] < 0 && e[5] > 1.3 && e[15] > e[16] && e[16] > 250, built);
    }

    @Test
    void pullingRodsGivesAPeriodOfSecondsAndAFastStepIsPromptCritical() throws Exception {
        rc.setInsertion(0);
        play.run("tick 40");
        double period = rc.plantSnapshot().periodSeconds();
        assertTrue(period > 0 && period < 10, "period " + period);
        // Speeding up the rods takes effect mid run, and the next ten ticks must show the prompt
        // critical message.
        config("randomIncidents = false\nrodSpeed = 1.0\n");
        try {
            assertTrue(play.run("tick 10").contains("The reactor is prompt critical!"));
        } finally {
            // Restores the quiet settings, so later tests do not run with the fast rods.
            quiet();
        }
    }

    @Test
    void scramDropsPowerLeavesFadingDecayHeatAndXenonRises() {
        double xenon = rc.snapshot().xenon();
        rc.remoteScram();
        play.run("tick 40");
        double decay = rc.plantSnapshot().decayHeat();
        // Power must fall below 2 % while decay heat stays between 1 % and 5 %.
        assertTrue(rc.plantSnapshot().power() < 0.02 && decay > 0.01 && decay < 0.05, "decay " + decay);
        play.run("tick 400");
        // Over 400 more ticks decay heat must drop below 80 % of that value.
        assertTrue(rc.plantSnapshot().decayHeat() < decay * 0.8, decay + " " + rc.plantSnapshot());
        assertTrue(rc.snapshot().xenon() > xenon * 1.02);
    }

    @Test
    void stoppedPumpTripsOnLowFlow() {
        rc.togglePump();
        assertTrue(play.run("tick 100").contains("Automatic scram!"));
        // The value 4 is also the mask ProtectionTest gets when the first driven value drops to
        // 0.4.
        assertTrue((rc.plantSnapshot().tripMask() & 4) != 0);
    }

    @Test
    void stoppedPumpWithoutProtectionOverheatsIntoMeltdown() throws Exception {
        config("randomIncidents = false\nprotectionSystem = false\n");
        try {
            rc.togglePump();
            String out = play.run("tick 2400");
            assertTrue(!out.contains("Automatic scram!"), out);
            out = play.run("tick 2000");
            // Across 4400 ticks in all, there is no trip, then the explosion and the meltdown.
            assertTrue(out.contains("Hydrogen explosion!") && out.contains("MELTDOWN!"), out);
        } finally {
            quiet();
        }
    }

    @Test
    void reloadedControllerCarriesOnExactly() {
        play.run("tick 40");
        var tag = rc.saveWithoutMetadata(null);
        Play other = new Play();
        other.run("give reactor_creator", "use 0 63 0 up shift", "tick 400");
        ReactorControllerBlockEntity copy = other.be(1, 66, 4);
        copy.loadWithComponents(tag, null);
        // Only the Plant tag is compared, so the loaded copy must save the same plant state it was
        // given.
        assertEquals(tag.get("Plant"), copy.saveWithoutMetadata(null).get("Plant"));
    }
}
