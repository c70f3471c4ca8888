/*
 * Tests the message the controller's structure scan gives for a valid hand-built vessel and for
 * one broken rule at a time. vessel lists set and click commands for the build, and ReactorTest
 * reuses it; scan runs it in a new Play, applies the change, waits two ticks and reads the
 * controller at 10 65 11.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ScanRulesTest {
    /** A 4 x 4 x 4 reactor at 10 64 10 set by hand: one channel under one rod, the controller in the
     *  west face, hot and cold legs in the east face (a tank beside the cold leg), a fuel nozzle on top. */
    static String[] vessel() {
        List<String> l = new ArrayList<>();
        // Any position on one of the six faces becomes casing, leaving the 2 x 2 x 2 core at 11 to
        // 12 as air; later set lines overwrite shell cells with the controller and nozzles.
        for (int x = 10; x <= 13; x++) for (int y = 64; y <= 67; y++) for (int z = 10; z <= 13; z++)
            if (x == 10 || x == 13 || y == 64 || y == 67 || z == 10 || z == 13) l.add("set " + x + " " + y + " " + z + " reactor_casing");
        l.addAll(List.of("set 11 65 11 fuel_channel", "set 11 66 11 control_rod", "set 10 65 11 reactor_controller",
                "set 13 66 11 reactor_nozzle", "set 13 66 12 reactor_nozzle", "click 13 66 12",
                "set 11 67 12 reactor_nozzle", "click 11 67 12", "click 11 67 12", "set 14 66 12 create:fluid_tank"));
        return l.toArray(String[]::new);
    }

    private static String scan(String... change) {
        Play play = new Play();
        play.run(vessel());
        play.run(change);
        return play.run("tick 2", "look 10 65 11");
    }

    @Test
    void theScanNamesTheBrokenRuleAndWhere() {
        assertTrue(scan().contains("State: Cold"));
        assertTrue(scan("set 11 67 11 minecraft:air").contains("Hole in the shell at 11, 67, 11"));
        // 10 64 11 lies on two faces at once, x = 10 and y = 64, so it is an edge.
        assertTrue(scan("set 10 64 11 reactor_glass").contains("Edges and corners must be reactor casing, at 10, 64, 11"));
        assertTrue(scan("set 12 67 12 graphite_moderator").contains("Core block in the shell at 12, 67, 12"));
        assertTrue(scan("set 13 65 12 reactor_controller").contains("More than one controller"));
        assertTrue(scan("click 13 66 11").contains("No hot leg nozzle"));
        List<String> channels = new ArrayList<>();
        // Six more channels fill every core cell outside the x 11, z 11 column, giving seven
        // channels under the one rod.
        for (int y = 65; y <= 66; y++) for (int x = 11; x <= 12; x++) for (int z = 11; z <= 12; z++)
            if (x != 11 || z != 11) channels.add("set " + x + " " + y + " " + z + " fuel_channel");
        assertTrue(scan(channels.toArray(String[]::new)).contains("Not enough control rods"));
    }
}
