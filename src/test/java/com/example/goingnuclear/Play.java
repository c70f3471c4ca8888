package com.example.goingnuclear;

import example.Host;
import example.Main;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.core.BlockPos;

/** A fresh world of the example host, acted on through the example's own player actions. */
final class Play {
    final Host host = new Host();

    /** Runs the action lines as the example would and returns what it printed. */
    String run(String... lines) {
        // System.out is swapped to capture what the actions print; finally restores it even when
        // an action throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (String l : lines) Main.act(host, l);
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers need not declare them.
            throw new RuntimeException(e);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    <T> T be(int x, int y, int z) {
        // Unchecked: a wrong type fails only at the caller's assignment, as a ClassCastException.
        return (T) host.level.getBlockEntity(new BlockPos(x, y, z));
    }
}
