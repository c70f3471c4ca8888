package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import org.junit.jupiter.api.Test;

class PonderTest {
    @Test
    void everySceneRunsThroughThePluginWithItsTitleAndNotes() {
        new Play();
        Map<String, String> seen = new LinkedHashMap<>();
        PonderIndex.SCENES.values().forEach(list -> list.forEach(e -> {
            PonderScene s = e.run();
            seen.put(s.id, s.title + " / " + s.notes.size());
        }));
        assertEquals(Map.of(
                "reactor", "Building a Nuclear Reactor / 15",
                "reactor_nozzle", "The Reactor Nozzle / 6",
                "reactor_operation", "Running the Reactor Safely / 13",
                "reactor_cooling", "From Reactor Heat to Rotation / 6",
                "reactor_safety", "Containment and Accidents / 7",
                "control_desk", "The Control Room / 4",
                "uranium_processing", "From Ore to Solution / 7",
                "enrichment", "Enriching Uranium / 5"), seen);
    }
}
