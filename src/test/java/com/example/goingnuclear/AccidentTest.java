/*
 * Tests the reactor's accident paths by driving a Play world through its text actions and reading
 * the printed lines and the world's blocks and fallout. The paths covered are vessel rupture,
 * hydrogen explosions with and without a lead dome, meltdown, fallout deposits and their washing
 * off, the scanner screen and the blast flash. The reactor tests first call reactor, which loads a
 * config, builds a fresh world and plant and keeps its controller in rc. Some tests then call dry
 * to drain the core before the rods are set.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goingnuclear.client.*;
import com.example.goingnuclear.hazard.Blasts;
import com.example.goingnuclear.registry.*;
import com.example.goingnuclear.world.Fallout;
import java.nio.file.Files;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.*;

class AccidentTest {
    Play play = new Play();
    com.example.goingnuclear.reactor.ReactorControllerBlockEntity rc;

    /** On the fast old core model; the dome is lead, floor included. */
    void reactor(String config, boolean dome) throws Exception {
        // The extra settings are appended after the [reactor] header, so they land in that
        // section.
        config("[reactor]\nuseNewModel = false\nautoScram = false\nrandomIncidents = false\n" + config);
        // A new world on each call, so a test that builds twice starts its second case clean.
        play = new Play();
        play.run("give reactor_creator", "use 0 63 0 up", "tick 400");
        rc = play.be(1, 66, 4);
        rc.togglePump();
        // A cell is lead when it lies on a face of the box: x or z at -2 or 6, y at 62 or 71,
        // giving a hollow 9 by 10 by 9 shell whose floor is y 62.
        for (int x = -2; x <= 6; x++) for (int y = 62; y <= 71; y++) for (int z = -2; z <= 6; z++)
            if (dome && ((x + 2) % 8 == 0 || (y - 62) % 9 == 0 || (z + 2) % 8 == 0))
                play.host.level.setBlock(new BlockPos(x, y, z), ModBlocks.LEAD_BLOCK.get().defaultBlockState(), 3);
    }

    /** Rods at 16 % hold the drained core above 1500 C. */
    String dry(int rods, int ticks) {
        // The valve is opened and 400 ticks pass before the rods are set, so the core is drained
        // first.
        rc.toggleManualValve();
        play.run("tick 400");
        rc.setInsertion(rods);
        return play.run("tick " + ticks, "look 1 66 4");
    }

    /** Whether a cell of the built vessel's shell (x and z 0..4, y 64..69) is open. */
    boolean shellOpen() {
        // The shell cells are those with x or z at 0 or 4, or y at 64 or 69; a single air cell
        // among them counts as open.
        for (int x = 0; x <= 4; x++) for (int y = 64; y <= 69; y++) for (int z = 0; z <= 4; z++)
            if ((x % 4 == 0 || (y - 64) % 5 == 0 || z % 4 == 0)
                    && play.host.level.getBlockState(new BlockPos(x, y, z)).isAir()) return true;
        return false;
    }

    double fallout(int x, int z) {
        return Fallout.get(play.host.level).amount(x, z);
    }

    /**
     * Loading an empty file puts every setting back to its default after each test.
     */
    @AfterEach
    void config() throws Exception {
        config("");
    }

    void config(String toml) throws Exception {
        // SPEC.load reads a file, so the TOML text is written to a temporary file first.
        Config.SPEC.load(Files.writeString(Files.createTempFile("gn", ".toml"), toml));
    }

    @Test
    void ruptureBreaksVesselAndSpills() throws Exception {
        reactor("", false);
        rc.fillVessel();
        rc.setInsertion(0);
        // The click at 3 69 2 is expected to bring on the rupture within 60 ticks.
        assertTrue(play.run("click 3 69 2", "tick 60").contains("The reactor vessel has ruptured!"));
        assertTrue(rc.snapshot().coolant() < 2000 && fallout(1, 4) > 0);
    }

    @Test
    void domeHoldsHydrogenUntilAboveSixBar() throws Exception {
        reactor("", true);
        String out = dry(16, 100);
        // (?s) lets .* run across lines; the pressure must read between 2.0 and 5.9 bar while no
        // fallout has reached the column over the controller.
        assertTrue(out.contains("Hydrogen explosion!") && out.matches("(?s).*Containment: [2-5]\\.\\d bar.*"), out);
        assertEquals(0, fallout(1, 4));
        assertTrue(play.run("tick 100").contains("The containment has failed!") && fallout(1, 4) > 0);
    }

    /** On the new model the burnt gas is not read back, so the dome takes one blast at a time. */
    @Test
    void newModelDomeTakesOneHydrogenBlastAtATime() throws Exception {
        reactor("", true);
        // Reloading without the useNewModel line puts it at its default, while the plant is
        // already built on the old model.
        config("[reactor]\nautoScram = false\nrandomIncidents = false\nprotectionSystem = false\n");
        rc.startHot(0.35);
        rc.toggleManualValve();
        String out = "";
        // Runs 20 ticks at a time, up to 4000, and stops at the first explosion message.
        for (int t = 0; t < 4000 && !out.contains("Hydrogen explosion!"); t += 20) out = play.run("tick 20");
        out = play.run("tick 40", "look 1 66 4");
        assertTrue(out.contains("Containment: 2.") && !out.contains("Hydrogen explosion!"), out);
    }

    @Test
    void hydrogenBlowsOpenUnlessAccidentsOff() throws Exception {
        reactor("", false);
        assertTrue(dry(16, 120).contains("Hydrogen explosion!") && fallout(1, 4) > 0);
        reactor("accidentsEnabled = false", false);
        assertFalse(dry(16, 120).contains("Hydrogen explosion!"));
    }

    @Test
    void meltdownMeltsDownInDomeOrBlowsUp() throws Exception {
        reactor("", true);
        String out = dry(0, 200) + play.run("block 2 65 2", "block 2 63 2", "block 2 60 2");
        // Splitting on the word and subtracting one counts its occurrences; the test expects
        // three, one for each of the three depths queried.
        assertEquals(3, out.split("corium").length - 1);
        reactor("", false);
        rc.setInsertion(0);
        // Ticks one at a time, up to 300, until the meltdown message shows; the loop has no body.
        for (int t = 0; t < 300 && !play.run("tick 1").contains("MELTDOWN!"); t++) {}
        assertTrue(shellOpen());
        // Past the next structure scans: the open vessel is not assembled and melted again.
        out = play.run("tick 300", "block 2 65 2");
        assertTrue(out.contains("corium") && !out.contains("MELTDOWN!"), out);
        assertTrue(fallout(1, 16) > 0);
        assertFalse(play.host.level.getEntitiesOfClass(AreaEffectCloud.class, new AABB(rc.getBlockPos())).isEmpty());
    }

    @Test
    void depositsRaiseRateDecayAndWashOff() {
        assertTrue(play.run("/nuclearfallout", "give geiger_counter", "tick 40").matches("(?s).*Radiation: [1-9].*"));
        double before = fallout(-5, -5);
        play.run("tick 600", "give minecraft:water_bucket", "use -5 63 -5 up", "tick 20");
        // After the water is used at -5 63 -5, that column's deposit must be gone and the next one
        // must have lost more than a tenth.
        assertTrue(fallout(-5, -4) < before * 0.9 && fallout(-5, -5) == 0);
    }

    @Test
    void scannerShowsFalloutMap() {
        play.run("give radiation_scanner", "useitem");
        assertInstanceOf(FalloutMapScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void blastsFlashNearbyScreens() {
        GuiGraphics g = new GuiGraphics(1, 1, 1);
        Blasts.steamExplosion(play.host.level, 10, 64, 0, 4f, true);
        FlashOverlay.render(g, DeltaTracker.ZERO);
        // The alpha byte is masked off, so only the colour has to be white.
        assertEquals(0xFFFFFF, g.image.getRGB(0, 0) & 0xFFFFFF);
    }
}
