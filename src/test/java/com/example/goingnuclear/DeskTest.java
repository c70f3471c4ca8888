/*
 * Tests the control desk screen by opening it in a Play world, clicking GUI points and reading
 * back the menu's snapshot, its history, its event log, the level's sounds and pixels of a
 * screenshot. The helper open places the desk and opens its screen, with or without a plant built
 * beforehand. The helper shown runs actions and then waits five ticks, so the menu has a fresh
 * snapshot before a value is checked.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.desk.ControlDeskMenu;
import com.example.goingnuclear.reactor.ReactorSnapshot;
import java.io.File;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class DeskTest {
    /** A desk 8 blocks from the hot plant's controller, its screen open. */
    static Play open(boolean plant) {
        Play play = new Play();
        if (plant) play.run("give reactor_creator", "use 0 63 0 up shift", "tick 400");
        // The player is moved next to the desk before clicking it, and 25 ticks pass so the screen
        // and its menu are open.
        play.run("set 3 64 8 control_desk", "tp 3 64 6", "click 3 64 8", "tick 25");
        return play;
    }

    static ControlDeskMenu menu() {
        // Reads the client player's open container, which is the desk menu once open has run.
        return (ControlDeskMenu) Minecraft.getInstance().player.containerMenu;
    }

    static ReactorSnapshot shown(Play play, String... lines) {
        play.run(lines);
        play.run("tick 5");
        return menu().snapshot;
    }

    /** The screen's pixel at a GUI point between the dials and the chart, under the overlay. */
    static int pixel(Play play) throws Exception {
        File f = File.createTempFile("desk", ".png");
        play.run("screen " + f);
        // Only the low byte, the blue channel, of the pixel at 374, 144 is compared.
        return ImageIO.read(f).getRGB(374, 144) & 0xFF;
    }

    @Test
    void deskScreenShowsTheLinkedPlantAndAnOverlayFarFromAnyReactor() throws Exception {
        Play play = open(true);
        assertTrue(menu().snapshot.linked() && menu().histTemp[59] > 100, "" + menu().snapshot);
        assertEquals(0x8B, pixel(play));
        // Without a plant the same pixel reads darker, since the overlay covers it.
        assertEquals(0x35, pixel(open(false)));
    }

    @Test
    void buttonsAndRodSliderReachTheReactor() {
        Play play = open(true);
        ReactorSnapshot s = shown(play, "mouse 330 155");
        assertFalse(s.scram());
        assertEquals(10, s.insertion());
        // Clicks along the slider row at y 86 set the rods: x 384 gives 100 and x 337 gives 60.
        assertEquals(100, shown(play, "mouse 384 86").insertion());
        assertEquals(60, shown(play, "mouse 337 86").insertion());
        s = shown(play, "mouse 339 127", "mouse 388 127");
        // The two clicks at y 127 leave the pump off and the manual valve open.
        assertTrue(!s.pump() && s.manualValve(), "" + s);
        assertTrue(shown(play, "mouse 364 107").scram());
    }

    @Test
    void deskLogsEventsAndSoundsItsAlarmWhileScrammed() {
        Play play = open(true);
        shown(play, "mouse 330 155", "tick 20");
        play.host.level.sounds.clear();
        // Server ticks run without the action layer, so only the level's own sounds are recorded;
        // none of them is the alarm while the plant runs.
        for (int i = 0; i < 20; i++) play.host.server.tickChildren();
        assertFalse(play.host.level.sounds.toString().contains("bit"), "" + play.host.level.sounds);
        play.run("mouse 364 107");
        for (int i = 0; i < 20; i++) play.host.server.tickChildren();
        assertTrue(play.host.level.sounds.toString().contains("bit"), "" + play.host.level.sounds);
        play.run("tick 5");
        // Game ticks divided by 20 give seconds, so the scram event must be stamped within one
        // second of now.
        long now = play.host.level.getGameTime() / 20;
        assertTrue(menu().events.stream().anyMatch(e -> e.key().equals("event.goingnuclear.scram")
                && Math.abs(e.seconds() - now) <= 1), "" + menu().events);
        assertEquals("event.goingnuclear.linked", menu().events.get(0).key());
    }

    @Test
    void frequencySlotsMakeALinkThatScramsTheReactor() {
        Play play = open(true);
        // Each item is taken from the inventory slot at 168, 249 and put into a frequency slot,
        // lead at 373, 24 and graphite at 395, 24.
        play.run("give lead_ingot", "mouse 168 249", "mouse 373 24", "give graphite", "mouse 168 249", "mouse 395 24");
        // A link in the other order from the slots leaves the reactor running; the one matching
        // them scrams it.
        assertFalse(shown(play, "mouse 337 86", "link graphite lead_ingot 15", "tick 20").scram());
        assertTrue(shown(play, "link lead_ingot graphite 15", "tick 20").scram());
    }

    @Test
    void pageButtonSwitchesToThePlantPage() throws Exception {
        Play play = open(true);
        play.run("mouse 281 25");
        assertEquals(0x0F, pixel(play));
    }
}
