/*
 * Draws the control desk window from the reactor snapshot and history arrays held by the menu, and
 * sends the player's commands back to the server. Each frame, render enables or disables the
 * widgets based on whether an assembled reactor is linked, then eases the displayed values a
 * fraction of the way toward the snapshot. The vanilla render then calls renderBg to paint the
 * gauges, bars, chart, log, status lamps and optional overlays, and draws the widgets on top.
 * Tooltips are drawn last. Buttons send an action code with the desk position; the rod slider
 * follows the snapshot except while dragged, and sends its value once on release.
 */
package com.example.goingnuclear.client;

import com.example.goingnuclear.desk.ControlDeskBlockEntity;
import com.example.goingnuclear.desk.ControlDeskMenu;
import com.example.goingnuclear.desk.DeskEvent;
import com.example.goingnuclear.net.DeskActionPayload;
import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import com.example.goingnuclear.reactor.ReactorSnapshot;
import com.example.goingnuclear.reactor.ReactorState;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/** The control desk GUI: gauges, status lamps, bars, chart and event log drawn over the sheet
 *  texture, plus six buttons and the rod slider. Displayed values are smoothed toward the
 *  snapshot so needles and bars don't snap. */
public class ControlDeskScreen extends AbstractContainerScreen<ControlDeskMenu> {
    /**
     * Every blit passes SHEET as both texture dimensions, so u and v below are plain pixel offsets
     * into this single 512x512 sheet.
     */
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath(
            "goingnuclear", "textures/gui/control_desk.png");
    private static final int SHEET = 512;

    /**
     * Colours are ARGB with the top byte as alpha; 0xFF means fully opaque.
     */
    private static final int INK = 0xFF3B2A18;
    private static final int INK_SOFT = 0xFF6B5336;
    private static final int LCD_BG = 0xFF14201A;
    private static final int LCD_GREEN = 0xFF6BFF8F;
    private static final int LCD_AMBER = 0xFFFFC74A;
    private static final int LCD_RED = 0xFFFF5A4A;
    private static final int GRID = 0xFF22382B;
    private static final int C_TEMP = 0xFFFF6B4A;
    private static final int C_POWER = 0xFFFFD34A;
    private static final int C_PRESSURE = 0xFF58D7FF;

    /**
     * Assigned in init, which runs again on resize; render rewrites their active flags every
     * frame.
     */
    private DeskButton startButton;
    private DeskButton stopButton;
    private DeskButton scramButton;
    private DeskButton pumpButton;
    private DeskButton valveButton;
    private RodSlider slider;
    private DeskButton pageButton;
    /**
     * Purely client-side view toggle flipped by pageButton; it is never sent to the server.
     */
    private boolean plantPage;

    /**
     * dTemp starts at AMBIENT rather than 0, so the first frames ease from a room-temperature
     * reading instead of sweeping up from zero.
     */
    private float dTemp = ReactorControllerBlockEntity.AMBIENT,
            dPressure, dK, dFlux, dXenon, dFuel, dCoolant, dWaste, dContainment;

    /**
     * The size must be set before super.init runs, because the vanilla init centres leftPos and
     * topPos from imageWidth and imageHeight.
     */
    public ControlDeskScreen(ControlDeskMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 352;
        this.imageHeight = 246;
    }

    @Override
    protected void init() {
        super.init();
        // The last three numbers are the sprite origin u, v and stride: idle, hover and pressed
        // frames sit side by side stride pixels apart. For example, the start button uses u 0, 42
        // and 84 on row 250.
        startButton = addRenderableWidget(new DeskButton(leftPos + 253, topPos + 66, 40, 16, 0, 250, 42,
                Component.translatable("gui.goingnuclear.desk.start"),
                () -> send(ControlDeskBlockEntity.ACTION_START, 0)));
        stopButton = addRenderableWidget(new DeskButton(leftPos + 300, topPos + 66, 40, 16, 132, 250, 42,
                Component.translatable("gui.goingnuclear.desk.stop"),
                () -> send(ControlDeskBlockEntity.ACTION_STOP, 0)));
        scramButton = addRenderableWidget(new DeskButton(leftPos + 253, topPos + 86, 94, 18, 0, 270, 96,
                Component.translatable("gui.goingnuclear.desk.scram"),
                () -> send(ControlDeskBlockEntity.ACTION_SCRAM, 0)));
        pumpButton = addRenderableWidget(new DeskButton(leftPos + 253, topPos + 108, 45, 14, 0, 292, 47,
                Component.translatable("gui.goingnuclear.desk.pump"),
                () -> send(ControlDeskBlockEntity.ACTION_PUMP, 0)));
        valveButton = addRenderableWidget(new DeskButton(leftPos + 302, topPos + 108, 45, 14, 150, 292, 47,
                Component.translatable("gui.goingnuclear.desk.valve"),
                () -> send(ControlDeskBlockEntity.ACTION_VALVE, 0)));
        // Reuses the start button's sprites and only flips plantPage locally, so it stays usable
        // while the reactor is offline.
        pageButton = addRenderableWidget(new DeskButton(leftPos + 190, topPos + 5, 54, 16, 0, 250, 42,
                Component.translatable("gui.goingnuclear.desk.page"),
                () -> plantPage = !plantPage));
        slider = addRenderableWidget(new RodSlider(leftPos + 253, topPos + 138, 94, 10));
    }

    /**
     * Action codes go to the server together with the desk position; the slider sends ACTION_RODS
     * with its value.
     */
    private void send(int action, int value) {
        PacketDistributor.sendToServer(new DeskActionPayload(menu.pos, action, value));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        ReactorSnapshot s = menu.snapshot;
        // Every widget except the page button is disabled unless a linked reactor is also
        // assembled.
        boolean on = s.linked() && s.assembled();
        startButton.active = on;
        stopButton.active = on;
        scramButton.active = on;
        pumpButton.active = on;
        pageButton.active = true;
        valveButton.active = on;
        slider.active = on;

        // Mid-drag the slider keeps the player's value instead of being pulled back by incoming
        // snapshots.
        if (!slider.dragging) slider.value = s.insertion();

        // Exponential smoothing: each frame closes 22% of the gap. A jump of 100 leaves 78 after
        // one frame and about 8 after ten, so the easing speed depends on frame rate.
        float k = 0.22f;
        dTemp += (s.temperature() - dTemp) * k;
        dPressure += (s.pressure() - dPressure) * k;
        // These are stored as 0..1 fractions. dTemp and dPressure stay in raw units and are
        // divided into dial fractions in renderBg.
        dK += (kFrac(s.kEff()) - dK) * k;
        dFlux += (fluxFrac(s.flux()) - dFlux) * k;
        // The xenon bar is full at a value of 3, which the text shows as 300%.
        dXenon += (Mth.clamp(s.xenon() / 3f, 0, 1) - dXenon) * k;
        dFuel += (frac(s.fuel(), s.fuelMax()) - dFuel) * k;
        dCoolant += (frac(s.coolant(), s.coolantMax()) - dCoolant) * k;
        dWaste += (frac(s.waste(), s.wasteMax()) - dWaste) * k;
        // The containment bar is full at 6 bar. A negative reading, which renderBg treats as "no
        // containment", clamps to an empty bar.
        dContainment += (Mth.clamp(s.containment() / 6f, 0, 1) - dContainment) * k;

        // Drawn after the panels and widgets so tooltips sit on top.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltips(g, mouseX, mouseY, s);
        renderTooltip(g, mouseX, mouseY);
    }

    /**
     * A non-positive capacity yields 0 rather than dividing by zero; 750 of 1000 gives 0.75.
     */
    private static float frac(int a, int b) { return b <= 0 ? 0 : Mth.clamp(a / (float) b, 0, 1); }

    /**
     * Maps k 0.80..1.20 linearly onto the bar, so k = 1.00 lands at 0.5 under the bar's centre
     * line; 0.95 gives 0.375.
     */
    private static float kFrac(float k) { return Mth.clamp((k - 0.80f) / 0.40f, 0, 1); }

    /**
     * Logarithmic scale. The floor of 1e-6 keeps log10 finite for zero or negative flux and marks
     * the empty end; flux 1e-3 gives 3/6.9 ≈ 0.43, and the bar is full at 10^0.9 ≈ 7.9.
     */
    private static float fluxFrac(float flux) {
        return Mth.clamp((float) (Math.log10(Math.max(1e-6f, flux)) + 6.0) / 6.9f, 0, 1);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        ReactorSnapshot s = menu.snapshot;
        int x = leftPos, y = topPos;

        // Desk background from the sheet's top-left corner; everything else in this method paints
        // over it.
        g.blit(TEX, x, y, 0, 0, imageWidth, imageHeight, SHEET, SHEET);
        g.drawString(font, title, x + 10, y + 8, INK, false);
        g.drawString(font, Component.translatable("gui.goingnuclear.desk.frequency"),
                x + 252, y + 8, 0xFF5A4326, false);

        // Two hero gauges.
        drawDial(g, x + 6, y + 34, 360, 0, dTemp / ReactorControllerBlockEntity.MELTDOWN_TEMPERATURE,
                s.temperature() > ReactorControllerBlockEntity.SCRAM_TEMPERATURE);
        // The pressure dial is full at 200 bar and its needle alarms above 180. The LCD below also
        // turns amber above 165.
        drawDial(g, x + 64, y + 34, 360, 60, dPressure / 200f, s.pressure() > 180);
        // LCDs print the raw snapshot values, so numbers change at once while needles ease.
        drawLcd(g, x + 6, y + 94, 56, 11, "%.0f °C".formatted(s.temperature()),
                s.temperature() > ReactorControllerBlockEntity.SCRAM_TEMPERATURE ? LCD_RED
                        : s.temperature() > 800 ? LCD_AMBER : LCD_GREEN);
        drawLcd(g, x + 64, y + 94, 56, 11, "%.0f bar".formatted(s.pressure()),
                s.pressure() > 180 ? LCD_RED : s.pressure() > 165 ? LCD_AMBER : LCD_GREEN);
        small(g, Component.translatable("reactor.goingnuclear.temperature"), x + 9, y + 37, INK_SOFT);
        small(g, Component.translatable("reactor.goingnuclear.pressure"), x + 67, y + 37, INK_SOFT);

        // Left-hand bar panel.
        drawBar(g, x + 6, y + 108, 114, 9, dK, C_PRESSURE, LCD_AMBER,
                Component.translatable("reactor.goingnuclear.k_eff"), "%.4f".formatted(s.kEff()), true);
        // Flux spans many decades, so its text uses scientific notation to match the log-scaled
        // bar.
        drawBar(g, x + 6, y + 119, 114, 9, dFlux, 0xFFE8B83A, 0xFFFF7A2E,
                Component.translatable("reactor.goingnuclear.flux"), "%.1e".formatted(s.flux()), false);
        drawBar(g, x + 6, y + 130, 114, 9, dXenon, 0xFF7FB08F, C_TEMP,
                Component.translatable("reactor.goingnuclear.xenon"), "%.0f%%".formatted(s.xenon() * 100), false);
        drawBar(g, x + 6, y + 141, 114, 9, dFuel, 0xFF3FD06A, 0xFFB8FF6A,
                Component.translatable("reactor.goingnuclear.fuel"), s.fuel() + " mB", false);
        drawBar(g, x + 6, y + 152, 114, 9, dCoolant, 0xFF2F6FE0, 0xFF6FC4FF,
                Component.translatable("reactor.goingnuclear.coolant"), s.coolant() + " mB", false);

        // Chart (top right) and meters.
        drawChart(g, x + 126, y + 28, 118, 64, s);
        // Waste and containment share the chart's column under the chart.
        drawBar(g, x + 126, y + 100, 118, 9, dWaste, 0xFFE0A030, LCD_RED,
                Component.translatable("reactor.goingnuclear.waste"), s.waste() + " mB", false);
        // A negative containment value is shown as a translated "none" text instead of a pressure.
        String cont = s.containment() >= 0
                ? "%.1f bar".formatted(s.containment())
                : Component.translatable("reactor.goingnuclear.no_containment").getString();
        drawBar(g, x + 126, y + 111, 118, 9, dContainment, LCD_GREEN, 0xFFFF3A2A,
                Component.translatable("reactor.goingnuclear.containment"), cont, false);
        drawLog(g, x + 126, y + 123, 118, 40);

        // Status, rod readout and pump/valve indicators.
        drawStatus(g, x + 253, y + 28, 94, s);
        // While dragging, the readout shows the pending slider value rather than the reactor's
        // current insertion.
        String bank = (slider.dragging ? slider.value : s.insertion()) + " %";
        g.drawString(font, bank, x + 253, y + 151, INK, false);
        small(g, Component.translatable("gui.goingnuclear.desk.rods"), x + 253, y + 126, INK);

        // Pump and manual valve indicators sit at the right edge of their buttons.
        dot(g, x + 291, y + 111, s.pump());
        dot(g, x + 340, y + 111, s.manualValve());

        // Drawn after the left panels so the plant page fully covers the gauges, bars, chart and
        // log (238x135 from the gauge row down).
        if (plantPage) drawPlantPage(g, x + 6, y + 28, 238, 135, s);

        // The inventory caption is drawn here because renderLabels is empty.
        small(g, playerInventoryTitle, x + 95, y + 170 - 6, INK_SOFT);

        // Last in the background pass, so it dims both panel areas. Widgets are still drawn over
        // it afterwards, but render has already made them inactive.
        if (!s.linked() || !s.assembled()) drawNoReactor(g, x + 6, y + 28, 340, 135, s);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {}

    // ---- drawing helpers --------------------------------------------------

    private void small(GuiGraphics g, Component text, int x, int y, int color) {
        // Coordinates are divided by the scale so that, after the 0.75 scale, the text lands at
        // the intended unscaled position: x 9 becomes 12, then renders at 9.
        g.pose().pushPose();
        g.pose().scale(0.75f, 0.75f, 1f);
        g.drawString(font, text, (int) (x / 0.75f), (int) (y / 0.75f), color, false);
        g.pose().popPose();
    }

    private void dot(GuiGraphics g, int x, int y, boolean on) {
        // A 5x5 black frame with a 3x3 lit or unlit centre.
        g.fill(x, y, x + 5, y + 5, 0xFF000000);
        g.fill(x + 1, y + 1, x + 4, y + 4, on ? LCD_GREEN : 0xFF40483F);
    }

    /** Linear colour interpolation for the bar and slider fills. */
    private static int lerpColor(int a, int b, float t) {
        // Each RGB channel is interpolated separately and truncated; alpha is forced opaque. A
        // channel going from 0 to 255 at t = 0.5 gives 127.
        t = Mth.clamp(t, 0, 1);
        int ar = (a >> 16) & 255, ag = (a >> 8) & 255, ab = a & 255;
        int br = (b >> 16) & 255, bg = (b >> 8) & 255, bb = b & 255;
        return 0xFF000000
                | ((int) (ar + (br - ar) * t) << 16)
                | ((int) (ag + (bg - ag) * t) << 8)
                | (int) (ab + (bb - ab) * t);
    }

    private void drawLcd(GuiGraphics g, int x, int y, int w, int h, String text, int color) {
        g.fill(x, y, x + w, y + h, 0xFF0B0F0C);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, LCD_BG);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0x33FFFFFF); // glass
        // Right-aligned with 4 px of padding, like a numeric display.
        g.drawString(font, text, x + w - font.width(text) - 4, y + 2, color, false);
    }

    /** A scale-face dial whose needle is drawn directly from the continuous angle. */
    private void drawDial(GuiGraphics g, int x, int y, int u, int v, float value, boolean alarm) {
        // Dial faces are 56x56 on the sheet: temperature at (360,0) and pressure at (360,60).
        g.blit(TEX, x, y, u, v, 56, 56, SHEET, SHEET);
        value = Mth.clamp(value, 0, 1);
        // In alarm, the needle jitters ±1.2 degrees with a period of about 250 ms (2π × 40 ms).
        float shake = alarm ? (float) Math.sin(Util.getMillis() / 40.0) * 1.2f : 0;
        // The sweep covers 270 degrees: value 0 gives -135, 0.5 gives 0 (the needle is drawn along
        // negative y, so it points straight up), and 1 gives +135.
        float angle = -135 + value * 270 + shake;

        g.pose().pushPose();
        // Translating to the dial centre (28,28) makes the rotation pivot there. The hub below is
        // drawn after popPose, so it stays unrotated.
        g.pose().translate(x + 28, y + 28, 0);
        g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
        g.fill(-1, -22, 1, 5, 0xFF1D140C);          // needle shadow
        g.fill(0, -22, 1, 5, alarm ? 0xFFFF4A3A : 0xFFE8D6B0);
        g.pose().popPose();
        g.fill(x + 25, y + 25, x + 31, y + 31, INK);  // pivot
        g.fill(x + 26, y + 26, x + 30, y + 30, 0xFFD7AA5E);
        g.fill(x + 27, y + 27, x + 29, y + 29, 0xFFFFF0B0);
    }

    /** An inset meter with a gradient fill, a moving glint and an optional centre line. */
    private void drawBar(GuiGraphics g, int x, int y, int w, int h, float frac, int lo, int hi,
                         Component label, String value, boolean centre) {
        g.fill(x, y, x + w, y + h, 0xFF2A1D10);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF0F1712);
        // inner excludes a 2 px border on each side. For w 114, inner is 110, and a fraction of
        // 0.5 fills 55 columns.
        int inner = w - 4;
        int fill = Math.round(inner * Mth.clamp(frac, 0, 1));
        // Each column's colour comes from its position across the whole inner width, so a
        // half-full bar only reaches the halfway colour.
        for (int i = 0; i < fill; i++) {
            int c = lerpColor(lo, hi, i / (float) Math.max(1, inner - 1));
            g.fill(x + 2 + i, y + 2, x + 3 + i, y + h - 2, c);
        }
        if (fill > 0) {
            g.fill(x + 2, y + 2, x + 2 + fill, y + 3, 0x55FFFFFF);
            // glint sweeping along the fill
            int sweep = (int) ((Util.getMillis() / 25) % (inner + 20)) - 10;
            for (int i = 0; i < 6; i++) {
                int px = sweep + i;
                if (px >= 0 && px < fill) {
                    // Six columns with alpha fading from 48 to 23, shifted into the top byte over
                    // white.
                    g.fill(x + 2 + px, y + 2, x + 3 + px, y + h - 2, ((48 - i * 5) << 24) | 0xFFFFFF);
                }
            }
        }
        // Nine tick marks at tenths of the inner width, drawn over both the fill and the empty
        // part.
        for (int i = 1; i < 10; i++) {
            g.fill(x + 2 + inner * i / 10, y + 2, x + 3 + inner * i / 10, y + h - 2, 0x66000000);
        }
        // Used by the k bar, where the midpoint is k = 1.00.
        if (centre) g.fill(x + 2 + inner / 2, y, x + 3 + inner / 2, y + h, 0xFFFFFFFF);

        g.pose().pushPose();
        g.pose().scale(0.75f, 0.75f, 1f);
        int ty = (int) ((y + 2) / 0.75f) + 1;
        g.drawString(font, label, (int) ((x + 4) / 0.75f), ty, 0xFFFFFFFF, true);
        // font.width is measured in scaled units, so it is subtracted after converting the right
        // edge, which right-aligns the value inside the bar.
        g.drawString(font, value, (int) ((x + w - 3) / 0.75f) - font.width(value), ty, 0xFFFFFFFF, true);
        g.pose().popPose();
    }

    private void drawChart(GuiGraphics g, int x, int y, int w, int h, ReactorSnapshot s) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A1D10);
        g.fill(x, y, x + w, y + h, 0xFF0B140F);
        // Three horizontal and five vertical grid lines split the chart into quarters and sixths.
        for (int i = 1; i < 4; i++) g.fill(x, y + h * i / 4, x + w, y + h * i / 4 + 1, GRID);
        for (int i = 1; i < 6; i++) g.fill(x + w * i / 6, y, x + w * i / 6 + 1, y + h, GRID);

        // Each series is scaled to its own maximum. Power is scaled against the channel count,
        // floored at 1 so the division stays defined.
        plot(g, x, y, w, h, menu.histTemp, ReactorControllerBlockEntity.MELTDOWN_TEMPERATURE, C_TEMP);
        plot(g, x, y, w, h, menu.histPressure, 200f, C_PRESSURE);
        plot(g, x, y, w, h, menu.histPower, Math.max(1, s.channels()), C_POWER);

        // The scan line crosses the chart once every w × 40 ms, for example 4720 ms at w 118.
        int scan = (int) ((Util.getMillis() / 40) % w);        // sweeping scan line
        g.fill(x + scan, y, x + scan + 1, y + h, 0x2268FF90);

        g.pose().pushPose();
        g.pose().scale(0.5f, 0.5f, 1f);
        // Coordinates are doubled for the 0.5 scale. The labels treat the array's first element as
        // the left edge (-60s) and its last as the present (0).
        g.drawString(font, "-60s", (x + 2) * 2, (y + h - 7) * 2, 0xFF7FB08F, false);
        g.drawString(font, "0", (x + w - 5) * 2, (y + h - 7) * 2, 0xFF7FB08F, false);
        g.pose().popPose();

        legend(g, x + 3, y + 3, C_TEMP, Component.translatable("reactor.goingnuclear.temperature"));
        legend(g, x + 3, y + 10, C_POWER, Component.translatable("reactor.goingnuclear.power"));
        legend(g, x + 3, y + 17, C_PRESSURE, Component.translatable("reactor.goingnuclear.pressure"));
    }

    /** A black-bordered key marking one of the three plotted series. */
    private void legend(GuiGraphics g, int x, int y, int color, Component text) {
        // A 4x4 black square with a 2x2 colour centre, then half-scale text beside it.
        g.fill(x, y, x + 4, y + 4, 0xFF000000);
        g.fill(x + 1, y + 1, x + 3, y + 3, color);
        g.pose().pushPose();
        g.pose().scale(0.5f, 0.5f, 1f);
        g.drawString(font, text, (x + 6) * 2, y * 2, 0xFFB8D8C0, false);
        g.pose().popPose();
    }

    /**
     * Resamples n points across w pixel columns with linear interpolation. With w 118 and n 60,
     * column 59 gives t ≈ 29.75, blending a quarter of data[29] with three quarters of data[30].
     * The last column lands exactly on data[n-1].
     */
    private void plot(GuiGraphics g, int x, int y, int w, int h, float[] data, float max, int color) {
        int n = data.length;
        int prev = -1;
        for (int px = 0; px < w; px++) {
            float t = px / (float) (w - 1) * (n - 1);
            int i = (int) t;
            float f = t - i;
            float v = (i + 1 < n) ? data[i] * (1f - f) + data[i + 1] * f : data[i];
            // The value over max is clamped and scaled to h-2 rows upward from the bottom row.
            int py = y + h - 1 - Math.round(Mth.clamp(v / max, 0, 1) * (h - 2));
            int from = prev < 0 ? py : prev;
            // Each column fills vertically from the previous point's row to this one, so steep
            // changes draw as a continuous stroke rather than separate dots.
            g.fill(x + px, Math.min(from, py), x + px + 1, Math.max(from, py) + 1, color);
            prev = py;
        }
    }

    private void drawLog(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A1D10);
        g.fill(x, y, x + w, y + h, 0xFF0B140F);
        List<DeskEvent> ev = menu.events;
        // Rows are 6 px apart, so h 40 fits 6 lines. Only the newest events are shown, with the
        // oldest visible one on top.
        int lines = (h - 2) / 6;
        int from = Math.max(0, ev.size() - lines);
        g.pose().pushPose();
        g.pose().scale(0.75f, 0.75f, 1f);
        int row = 0;
        for (int i = from; i < ev.size(); i++, row++) {
            DeskEvent e = ev.get(i);
            // The argument is itself a translation key, translated and passed as the message's
            // parameter.
            Component msg = e.arg().isEmpty()
                    ? Component.translatable(e.key())
                    : Component.translatable(e.key(), Component.translatable(e.arg()));
            // Shows mm:ss with minutes wrapped modulo 100 to keep two digits: 3725 s shows as
            // 62:05.
            String time = String.format("%02d:%02d", (e.seconds() / 60) % 100, e.seconds() % 60);
            // Colour is chosen by substrings of the key. Red checks come first, so a key that
            // matches both a red and an amber word is red.
            int color = (e.key().contains("scram") || e.key().contains("lost") || e.key().contains("hydrogen"))
                    ? LCD_RED
                    : (e.key().contains("valve") || e.key().contains("fuel_low") || e.key().contains("super"))
                    ? LCD_AMBER : LCD_GREEN;
            // Row positions are divided by 0.75 to undo the scale, keeping the 6 px spacing in
            // real pixels.
            g.drawString(font, time, (int) ((x + 2) / 0.75f), (int) ((y + 2 + row * 6) / 0.75f), 0xFF7FB08F, false);
            g.drawString(font, msg, (int) ((x + 22) / 0.75f), (int) ((y + 2 + row * 6) / 0.75f), color, false);
        }
        g.pose().popPose();
    }

    private void drawStatus(GuiGraphics g, int x, int y, int w, ReactorSnapshot s) {
        ReactorState st = s.state();
        // Shared blink phase that toggles every 350 ms.
        boolean blink = (Util.getMillis() / 350) % 2 == 0;
        // Alarm, warning and fine are mutually exclusive. A warning also comes from an active
        // scram, temperature above 600 or pressure above 165, even when the state's severity is 0.
        boolean alarm = st.severity() == 2;
        boolean warn = !alarm && (st.severity() == 1 || s.scram() || s.temperature() > 600 || s.pressure() > 165);
        boolean fine = s.linked() && s.assembled() && !alarm && !warn;

        int color = alarm ? LCD_RED : warn ? LCD_AMBER : LCD_GREEN;
        g.fill(x, y, x + w, y + 14, 0xFF0B0F0C);
        g.fill(x + 1, y + 1, x + w - 1, y + 13, LCD_BG);
        Component name = s.linked() && s.assembled()
                ? Component.translatable(st.langKey())
                : Component.translatable("gui.goingnuclear.desk.offline");
        // During an alarm, the state name is drawn only on the lit half of the blink.
        if (!alarm || blink) g.drawString(font, name, x + 5, y + 3, color, false);

        // The green lamp is steady when fine. The amber lamp is steady on a warning but blinks
        // while a scram is active. The red lamp blinks during an alarm.
        lamp(g, x + 4, y + 20, 0, fine);
        lamp(g, x + 20, y + 20, 1, warn && (blink || !s.scram()));
        lamp(g, x + 36, y + 20, 2, alarm && blink);

        // The SCRAM text stays visible, alternating between bright and dim red rather than
        // disappearing.
        if (s.scram()) {
            g.pose().pushPose();
            g.pose().scale(0.75f, 0.75f, 1f);
            g.drawString(font, "SCRAM", (int) ((x + 52) / 0.75f), (int) ((y + 21) / 0.75f),
                    blink ? 0xFFB42A1E : 0xFF6B1E16, false);
            g.pose().popPose();
        }
    }

    private void lamp(GuiGraphics g, int x, int y, int colorIndex, boolean on) {
        // Lamp sprites sit on row 130, 24 px apart per colour, with the lit frame 12 px right of
        // the unlit one; a lit amber lamp uses u = 396. The translucent 12x12 glow is drawn over
        // it afterwards.
        g.blit(TEX, x, y, 360 + colorIndex * 24 + (on ? 12 : 0), 130, 10, 10, SHEET, SHEET);
        if (on) {
            g.fill(x - 1, y - 1, x + 11, y + 11, colorIndex == 0 ? 0x1A6BFF8F
                    : colorIndex == 1 ? 0x1AFFC74A : 0x26FF5A4A);
        }
    }

    /**
     * The label is left-aligned and the value right-aligned within w, both at 0.75 scale.
     */
    private void row(GuiGraphics g, int x, int y, int w, String label, String value, int color) {
        g.pose().pushPose();
        g.pose().scale(0.75f, 0.75f, 1f);
        g.drawString(font, label, (int) (x / 0.75f), (int) (y / 0.75f), 0xFF9CC8A8, false);
        g.drawString(font, value, (int) ((x + w) / 0.75f) - font.width(value),
                (int) (y / 0.75f), color, false);
        g.pose().popPose();
    }

    private void drawPlantPage(GuiGraphics g, int x, int y, int w, int h, ReactorSnapshot s) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF2A1D10);
        g.fill(x, y, x + w, y + h, 0xFF0B140F);
        // Needs at least 18 extended values, and e[17] must be at least 0.5; otherwise only the
        // offline message is shown.
        float[] e = s.ext();
        if (e.length < 18 || e[17] < 0.5f) {
            Component m = Component.translatable("gui.goingnuclear.desk.plant.offline");
            g.drawString(font, m, x + (w - font.width(m)) / 2, y + h / 2 - 4, LCD_AMBER, false);
            return;
        }
        // Two columns; for w 238, each is 113 px wide.
        int colW = w / 2 - 6;
        // Left column: neutronics and core margins.
        // A near-zero period is shown as "inf" instead of a huge or signed number.
        String period = Math.abs(e[1]) < 0.01f ? "inf" : "%.0f s".formatted(e[1]);
        // The DNBR value is red below 1.3, amber below 2.0, and green otherwise.
        int dnbrColor = e[5] < 1.3f ? LCD_RED : e[5] < 2.0f ? LCD_AMBER : LCD_GREEN;
        int ry = y + 4;
        // l, v and c are parallel arrays, read by index up to l.length, so they must keep the same
        // order and length.
        String[] l = {"reactivity", "period", "rod_reserve", "xenon", "boron", "axial", "thermal"};
        String[] v = {
                "%+.2f $".formatted(e[0]), period, "%.2f $".formatted(e[2]),
                "%+.2f $".formatted(e[3]), "%.0f ppm".formatted(e[4]),
                "%+.1f %%".formatted(e[7] * 100), "%.0f %%".formatted(e[8] * 100)
        };
        // Reactivity turns amber beyond ±0.3 and red beyond ±0.8. Period is red only when positive
        // and under 20. Rod reserve is amber below 1, and the axial value is amber beyond ±0.4.
        int[] c = {
                Math.abs(e[0]) > 0.8f ? LCD_RED : Math.abs(e[0]) > 0.3f ? LCD_AMBER : LCD_GREEN,
                (e[1] > 0 && e[1] < 20) ? LCD_RED : LCD_GREEN,
                e[2] < 1 ? LCD_AMBER : LCD_GREEN, LCD_GREEN, LCD_GREEN,
                Math.abs(e[7]) > 0.4f ? LCD_AMBER : LCD_GREEN, LCD_GREEN
        };
        for (int i = 0; i < l.length; i++) {
            row(g, x + 5, ry + i * 10, colW,
                    Component.translatable("gui.goingnuclear.desk.plant." + l[i]).getString(), v[i], c[i]);
        }
        // Right column: heat sink and safety margins.
        String[] l2 = {"dnbr", "void", "hot_leg", "cold_leg", "sg_level", "steam", "electric", "ines"};
        // The right column reads indices 5, 6, 15, 16, 9, 10, 11 and 14 in display order. The last
        // value is truncated to an int and is red at 4 or above, amber at 1 or above.
        String[] v2 = {
                "%.2f".formatted(e[5]), "%.1f %%".formatted(e[6]),
                "%.0f C".formatted(e[15]), "%.0f C".formatted(e[16]),
                "%.0f %%".formatted(e[9] * 100), "%.1f kg/s".formatted(e[10]),
                "%.0f %%".formatted(e[11] * 100), String.valueOf((int) e[14])
        };
        int[] c2 = {
                dnbrColor, e[6] > 30 ? LCD_AMBER : LCD_GREEN, LCD_GREEN, LCD_GREEN,
                e[9] < 0.3f ? LCD_RED : LCD_GREEN, LCD_GREEN, LCD_GREEN,
                e[14] >= 4 ? LCD_RED : e[14] >= 1 ? LCD_AMBER : LCD_GREEN
        };
        for (int i = 0; i < l2.length; i++) {
            row(g, x + w / 2 + 3, ry + i * 10, colW,
                    Component.translatable("gui.goingnuclear.desk.plant." + l2[i]).getString(), v2[i], c2[i]);
        }
        // Trip and alarm annunciator strip along the bottom.
        int trips = (int) e[12], alarms = (int) e[13];
        // The annunciator strip sits 36 px above the panel bottom, with its caption 10 px above
        // it.
        int ly = y + h - 36;
        g.drawString(font, Component.translatable("gui.goingnuclear.desk.plant.trips"),
                x + 5, ly - 10, 0xFF9CC8A8, false);
        boolean blink = (Util.getMillis() / 350) % 2 == 0;
        // Bit i of each mask drives lamp i; a trip takes precedence over an alarm and blinks. For
        // example, trips = 5 lights lamps 0 and 2. Only the low 16 bits are read.
        for (int i = 0; i < 16; i++) {
            boolean on = (trips & (1 << i)) != 0;
            boolean al = (alarms & (1 << i)) != 0;
            // At 14 px spacing, the 16 lamps span 5 + 15 × 14 + 10 = 225 px, inside the 238 px
            // page.
            int lx = x + 5 + i * 14;
            g.fill(lx, ly, lx + 10, ly + 10, 0xFF000000);
            g.fill(lx + 1, ly + 1, lx + 9, ly + 9,
                    on ? (blink ? 0xFFFF3A2A : 0xFF8A1E16) : al ? LCD_AMBER : 0xFF1E2A22);
        }
    }

    /** An overlay over the panels when no assembled reactor is linked. */
    private void drawNoReactor(GuiGraphics g, int x, int y, int w, int h, ReactorSnapshot s) {
        // A dark translucent veil (alpha 0xAA) that still lets the panels show through.
        g.fill(x, y, x + w, y + h, 0xAA14100A);
        // A linked but unassembled reactor gets its own message; otherwise the player is told that
        // no reactor is linked.
        Component msg = s.linked()
                ? Component.translatable("reactor.goingnuclear.not_assembled")
                : Component.translatable("gui.goingnuclear.desk.no_reactor");
        g.drawString(font, msg, x + (w - font.width(msg)) / 2, y + h / 2 - 8, LCD_AMBER, false);
        Component hint = Component.translatable("gui.goingnuclear.desk.no_reactor.hint");
        g.drawString(font, hint, x + (w - font.width(hint)) / 2, y + h / 2 + 4, 0xFFB09A74, false);
    }

    // ---- tooltips ---------------------------------------------------------

    private void renderTooltips(GuiGraphics g, int mx, int my, ReactorSnapshot s) {
        // Hit areas repeat the coordinates used in init and renderBg, so moving an element means
        // updating both places. In this if-else chain, the first matching area wins.
        int x = leftPos, y = topPos;
        List<Component> tip = new ArrayList<>();
        if (inside(mx, my, x + 298, y + 2, 44, 20)) {
            tip.add(Component.translatable("gui.goingnuclear.desk.frequency").withStyle(ChatFormatting.GOLD));
            tip.add(Component.translatable("gui.goingnuclear.desk.frequency.tooltip").withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 6, y + 34, 56, 56)) {
            tip.add(Component.translatable("reactor.goingnuclear.temperature"));
            tip.add(Component.translatable("gui.goingnuclear.desk.tip.meltdown").withStyle(ChatFormatting.DARK_RED));
        } else if (inside(mx, my, x + 64, y + 34, 56, 56)) {
            tip.add(Component.translatable("reactor.goingnuclear.pressure"));
            tip.add(Component.translatable("gui.goingnuclear.desk.tip.pressure").withStyle(ChatFormatting.DARK_RED));
        } else if (inside(mx, my, x + 6, y + 108, 114, 9)) {
            tip.add(Component.translatable("reactor.goingnuclear.k_eff"));
            tip.add(Component.translatable("gui.goingnuclear.desk.tip.k").withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 6, y + 119, 114, 9)) {
            tip.add(Component.translatable("reactor.goingnuclear.flux"));
            // The flux tooltip adds the decay-heat figure to one decimal.
            tip.add(Component.translatable("reactor.goingnuclear.decay").append(": %.1f".formatted(s.decayHeat()))
                    .withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 6, y + 130, 114, 9)) {
            tip.add(Component.translatable("reactor.goingnuclear.xenon"));
            tip.add(Component.translatable("gui.goingnuclear.desk.tip.xenon").withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 6, y + 141, 114, 9)) {
            tip.add(Component.translatable("reactor.goingnuclear.fuel"));
            // A literal line showing enrichment and poison as percentages, with only the poison
            // word translated.
            tip.add(Component.literal("U-235: %.2f %%   (%s %.1f %%)".formatted(
                            s.enrichment(), Component.translatable("reactor.goingnuclear.poison").getString(),
                            s.poison() * 100))
                    .withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 253, y + 86, 94, 18)) {
            tip.add(Component.translatable("gui.goingnuclear.desk.scram.tooltip").withStyle(ChatFormatting.RED));
        } else if (inside(mx, my, x + 253, y + 108, 45, 14)) {
            tip.add(Component.translatable("gui.goingnuclear.desk.pump.tooltip").withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 302, y + 108, 45, 14)) {
            tip.add(Component.translatable("gui.goingnuclear.desk.valve.tooltip").withStyle(ChatFormatting.GRAY));
        } else if (inside(mx, my, x + 253, y + 138, 94, 10)) {
            tip.add(Component.translatable("gui.goingnuclear.desk.rods.tooltip").withStyle(ChatFormatting.GRAY));
        }
        // Nothing is drawn when the cursor is outside every area.
        if (!tip.isEmpty()) g.renderComponentTooltip(font, tip, mx, my);
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // Half-open rectangle: the right and bottom edges are excluded.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ---- widgets ------------------------------------------------------------

    private class DeskButton extends AbstractWidget {
        /**
         * u and v locate the idle frame, and stride is the horizontal step to the hover and
         * pressed frames.
         */
        private final int u, v, stride;
        private final Runnable onPress;

        DeskButton(int x, int y, int w, int h, int u, int v, int stride, Component label, Runnable onPress) {
            super(x, y, w, h, label);
            this.u = u;
            this.v = v;
            this.stride = stride;
            this.onPress = onPress;
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            // State 0 means idle, or inactive (dimmed afterwards); 1 means hovered or focused; 2
            // means the left mouse button is held while hovering.
            int state = !active ? 0 : (isHoveredOrFocused() ? 1 : 0);
            boolean pressed = active && isHovered()
                    && Minecraft.getInstance().mouseHandler.isLeftPressed();
            if (pressed) state = 2;
            g.blit(TEX, getX(), getY(), u + state * stride, v, width, height, SHEET, SHEET);
            if (!active) g.fill(getX(), getY(), getX() + width, getY() + height, 0x88301F10);
            Component m = getMessage();
            // The label is centred and nudged down 1 px while pressed, so it appears to sink with
            // the button.
            g.drawString(font, m, getX() + (width - font.width(m)) / 2,
                    getY() + (height - 8) / 2 + (pressed ? 1 : 0),
                    active ? 0xFFFFFFFF : 0xFF8A7A5A, true);
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            // Inactive buttons run nothing, and the next method also keeps them silent.
            if (active) onPress.run();
        }

        @Override
        public void playDownSound(SoundManager handler) {
            if (active) super.playDownSound(handler);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /** The rod-insertion slider, drawn from the sheet. Follows the snapshot unless dragged;
     *  the chosen value is sent to the server on release. */
    private class RodSlider extends AbstractWidget {
        /**
         * value is an insertion percentage from 0 to 100. dragging is true from a click until its
         * release.
         */
        int value;
        boolean dragging;

        RodSlider(int x, int y, int w, int h) {
            super(x, y, w, h, Component.translatable("gui.goingnuclear.desk.rods"));
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            g.blit(TEX, getX(), getY(), 0, 310, width, height, SHEET, SHEET);
            // The knob travels width-8 pixels: for width 94 the track is 86 px, so 50% puts the
            // knob 43 px in.
            int knobX = getX() + Math.round((width - 8) * value / 100f);
            // The fill runs from the track start to the knob centre. Its colour moves from the
            // second colour at 0% to C_PRESSURE at 100%.
            g.fill(getX() + 2, getY() + 3, knobX + 4, getY() + 7,
                    lerpColor(C_PRESSURE, 0xFFE8B83A, 1 - value / 100f));
            // Knob sprites at u 100 (idle) and 110 (hovered, focused or dragging).
            g.blit(TEX, knobX, getY() - 2, (!isHoveredOrFocused() && !dragging) ? 100 : 110, 310, 8, 14,
                    SHEET, SHEET);
            if (!active) g.fill(getX(), getY() - 2, getX() + width, getY() + height + 2, 0x88301F10);
        }

        private void setFromMouse(double mx) {
            // The inverse of knobX: subtract the knob's 4 px half-width, divide by the track
            // length, round and clamp. A cursor 47 px in gives 43/86 = 0.5, or 50%.
            value = Mth.clamp(Math.round((float) ((mx - getX() - 4) / (width - 8)) * 100), 0, 100);
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            // Clicks on an inactive slider neither start a drag nor change the value.
            if (!active) return;
            dragging = true;
            setFromMouse(mouseX);
        }

        @Override
        protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
            // Only updates after a click on this slider has started a drag.
            if (dragging) setFromMouse(mouseX);
        }

        @Override
        public void onRelease(double mouseX, double mouseY) {
            // Exactly one rods packet is sent per drag, on release; intermediate positions never
            // reach the server.
            if (dragging) {
                dragging = false;
                send(ControlDeskBlockEntity.ACTION_RODS, value);
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }

        @Override
        public void playDownSound(SoundManager handler) {}
    }
}
