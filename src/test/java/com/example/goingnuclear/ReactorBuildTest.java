/*
 * Tests the reactor creator used on 0 63 0: it builds the plant layer by layer, and the controller
 * at 1 66 4 then reads as assembled. Breaking a shell block 100 ticks in must not stop the build,
 * which still fills the steam generator at 5 67 1 with 6000 mB of feedwater.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReactorBuildTest {
    @Test
    void reactorCreatorBuildsLayerByLayerAndTheControllerReportsIt() {
        String out = new Play().run("give reactor_creator", "use 0 63 0 up", "tick 400", "look 1 66 4");
        assertTrue(out.contains("Building reactor layer 6 of 6"), out);
        assertTrue(out.contains("Reactor built"), out);
        assertTrue(out.contains("[goggles]     Reactor Controller"), out);
        assertTrue(!out.contains("Not assembled"), out);
    }

    @Test
    void aShellBrokenDuringTheBuildTimesOutAndTheBuildStillFinishes() {
        String out = new Play().run("give reactor_creator", "use 0 63 0 up", "tick 100", "set 0 64 0 minecraft:air",
                "tick 520", "look 5 67 1");
        assertTrue(out.contains("Reactor built") && out.contains("Feedwater: 6000 mB"), out);
    }
}
