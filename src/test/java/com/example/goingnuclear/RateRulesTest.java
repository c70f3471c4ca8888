/*
 * Tests how the ambient dose rate a player reads changes with distance, with one block of some
 * material in the way, and in creative mode, all around a steam generator that the constructor
 * fills with 1000 mB of hot coolant. rate runs the given commands, waits 20 ticks and reads the
 * player's AMBIENT_USV attachment, so blocks and positions set by one call stay for the next.
 */
package com.example.goingnuclear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.radiation.RadiationAttachments;
import org.junit.jupiter.api.Test;

/** Rate rules, around a steam generator holding 1000 mB of primary coolant. */
class RateRulesTest {
    final Play play = new Play();

    RateRulesTest() {
        play.run("set 3 64 3 goingnuclear:steam_generator", "pour 3 64 3 goingnuclear:primary_coolant_hot 1000");
    }

    /**
     * Blocks persist between calls, so each shielding case overwrites the block at 3 64 5, the one
     * cell between the source at 3 64 3 and the player.
     */
    float rate(String... lines) {
        play.run(lines);
        play.run("tick 20");
        return play.host.player.getData(RadiationAttachments.AMBIENT_USV.get());
    }

    @Test
    void rateFallsWithDistanceSquaredAndEndsAt32Blocks() {
        float near = rate("tp 3.5 64 6.5"), far = rate("tp 3.5 64 12.5");
        // r^2 grows from 9.25 to 81.25.
        assertEquals(81.25 / 9.25, near / far, 0.01);
        assertEquals(0f, rate("tp 3.5 64 40"));
    }

    @Test
    void eachBlockShieldsByItsMaterial() {
        float air = rate("tp 3.5 64 6.5");
        // One block of 10 cm: exp(-0.2 x 10) for stone, exp(-0.1 x 10) for water, exp(-1.2 x 10) for lead.
        assertEquals(Math.exp(-2), rate("set 3 64 5 minecraft:stone") / air, 1e-3);
        assertEquals(Math.exp(-1), rate("set 3 64 5 minecraft:water") / air, 1e-3);
        assertEquals(Math.exp(-12), rate("set 3 64 5 goingnuclear:lead_block") / air, 1e-6);
    }

    @Test
    void creativePlayersReadTheRateButTakeNoDose() {
        play.host.player.getAbilities().instabuild = true;
        // The extra 100 ticks give dose time to build before rate adds its own 20 ticks, yet
        // DOSE_MSV must still read 0.
        assertTrue(rate("tp 3.5 64 4.5", "tick 100") > 5f);
        assertEquals(0f, play.host.player.getData(RadiationAttachments.DOSE_MSV.get()));
    }
}
