package com.example.goingnuclear.client;

import com.example.goingnuclear.net.FalloutMapPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The radiation scanner's map: one coloured cell per block column, the player in the middle. */
public class FalloutMapScreen extends Screen {
    /**
     * Each block column is drawn as a 6-pixel square, so the map is SIZE * 6 pixels across.
     */
    private static final int CELL = 6;
    private final FalloutMapPayload map;

    private FalloutMapScreen(FalloutMapPayload map) {
        super(Component.translatable("item.goingnuclear.radiation_scanner"));
        this.map = map;
    }

    /** Called from the common payload handler on the main thread. */
    public static void show(FalloutMapPayload payload) {
        Minecraft.getInstance().setScreen(new FalloutMapScreen(payload));
    }

    /**
     * The Geiger counter's bands, as the rates are in the same µSv per game second: red above
     * 500, gold above 20, green above 1, dim green below that and dark for clean ground.
     */
    private static int color(float rate) {
        return rate <= 0 ? 0xFF1A1A1A : rate > 500 ? 0xFFFF5555 : rate > 20 ? 0xFFFFAA00
                : rate > 1 ? 0xFF55FF55 : 0xFF2A6A2A;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int n = FalloutMapPayload.SIZE, size = n * CELL;
        // The map is centred, then pushed 6 pixels down to leave room for the title drawn 12
        // pixels above it.
        int x0 = (width - size) / 2, y0 = (height - size) / 2 + 6;
        g.drawString(font, title, (width - font.width(title)) / 2, y0 - 12, 0xFFFFFFFF, true);
        // A black frame, one pixel wider than the map on every side.
        g.fill(x0 - 1, y0 - 1, x0 + size + 1, y0 + size + 1, 0xFF000000);
        float[] rates = map.rates();
        for (int z = 0; z < n; z++) {
            for (int x = 0; x < n; x++) {
                // Rates are row-major with z as the row, so lower z is higher on screen. The array
                // must hold SIZE * SIZE values.
                g.fill(x0 + x * CELL, y0 + z * CELL, x0 + (x + 1) * CELL, y0 + (z + 1) * CELL, color(rates[z * n + x]));
            }
        }
        // The player's own column, outlined in white; north is up.
        int px = x0 + n / 2 * CELL, pz = y0 + n / 2 * CELL;
        // Four one-pixel strips around cell n / 2 in each direction: top, bottom, left, right.
        g.fill(px - 1, pz - 1, px + CELL + 1, pz, 0xFFFFFFFF);
        g.fill(px - 1, pz + CELL, px + CELL + 1, pz + CELL + 1, 0xFFFFFFFF);
        g.fill(px - 1, pz, px, pz + CELL, 0xFFFFFFFF);
        g.fill(px + CELL, pz, px + CELL + 1, pz + CELL, 0xFFFFFFFF);
        // The payload's x and z, printed below the map.
        String at = map.x() + ", " + map.z();
        g.drawString(font, at, (width - font.width(at)) / 2, y0 + size + 4, 0xFFAAAAAA, false);
    }
}
