/*
 * Runs six ponder commands and groups the printed lines into scenes, counting the note lines under
 * each title. It checks that every scene is shown, with its title and the expected number of
 * notes.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PonderTest {
    @Test
    void everySceneRunsThroughThePluginWithItsTitleAndNotes() {
        String out = new Play().run("ponder reactor_controller", "ponder reactor_nozzle", "ponder steam_generator",
                "ponder control_desk", "ponder uranium_ore", "ponder gas_centrifuge");
        Map<String, Integer> notes = new LinkedHashMap<>();
        String title = null;
        for (String line : out.split("\n")) {
            // The three-space prefix must be tested first, as note lines also start with the
            // shorter one; substring(9) cuts off "[ponder] ", which is nine characters long.
            if (line.startsWith("[ponder]   ")) notes.merge(title, 1, Integer::sum);
            else if (line.startsWith("[ponder] ")) notes.put(title = line.substring(9), 0);
        }
        assertEquals(Map.of("Building a Nuclear Reactor", 15, "Running the Reactor Safely", 13,
                "Containment and Accidents", 7, "The Reactor Nozzle", 6, "From Reactor Heat to Rotation", 6,
                "The Control Room", 4, "From Ore to Solution", 7, "Enriching Uranium", 5), notes);
    }
}
