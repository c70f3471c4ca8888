package com.example.goingnuclear.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

/** The white flash of a nearby blast, drawn over the whole screen and the HUD. */
public final class FlashOverlay {
    /** The world the flash went off in; a flash never carries over into another. */
    private static Level level;
    /**
     * Game time the flash started at, and its length in ticks.
     */
    private static long start;
    private static int ticks;
    private static float strength;

    private FlashOverlay() {}

    /**
     * Called from the common payload handler, so it takes plain values only. A weaker flash that
     * arrives while a brighter one is still showing is ignored.
     */
    public static void trigger(int ticks, float strength) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || ticks <= 0) return;
        long now = player.level().getGameTime();
        // Compared with the current flash's alpha at this tick. A flash from another level never
        // blocks a new one.
        if (player.level() == level && strength < alpha(now, 0f)) return;
        FlashOverlay.level = player.level();
        FlashOverlay.start = now;
        FlashOverlay.ticks = ticks;
        // Clamped so alpha stays within 0..1 and a * 255 fits the colour's top byte.
        FlashOverlay.strength = Math.min(1f, strength);
    }

    /**
     * Full strength for the first half of the flash, then a linear fade to nothing: 40 ticks at
     * strength 1 hold white for 20 ticks and are at half alpha after 30. Timed here from the
     * game clock, as no tick listener is registered for the overlay.
     */
    private static float alpha(long now, float partialTick) {
        if (ticks <= 0) return 0f;
        // t is the fraction of the flash already over.
        float t = (now - start + partialTick) / ticks;
        // 2 * (1 - t) is at least 1 until t reaches 0.5, so the min holds full strength for the
        // first half.
        return t >= 1f ? 0f : strength * Math.min(1f, 2f * (1f - t));
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Changing level hides a flash that is still running.
        if (player == null || player.level() != level) return;
        float a = alpha(player.level().getGameTime(), delta.getGameTimeDeltaPartialTick(false));
        if (a <= 0f) return;
        // Alpha goes in the top byte over plain white.
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), ((int) (a * 255) << 24) | 0xFFFFFF);
    }
}
