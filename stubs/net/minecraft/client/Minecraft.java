// Stand-in for the host (Minecraft): the client, with its player, open screen, HUD layers and a 480 x 270 GUI.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int WIDTH = 480, HEIGHT = 270;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final LayeredDraw gui = new LayeredDraw();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() { return INSTANCE; }

    public SoundManager getSoundManager() { return soundManager; }

    /**
     * Unlike Minecraft, this setScreen never calls removed() on the screen it replaces, and it
     * sizes every screen to the fixed 480 x 270 GUI.
     */
    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(this, WIDTH, HEIGHT);
    }

    /**
     * This tick only posts the two NeoForge client tick events; the real client runs its whole
     * game tick between them.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void screenshot(Path file, int scale) throws IOException {
        GuiGraphics g = new GuiGraphics(WIDTH, HEIGHT, scale);
        g.fill(0, 0, WIDTH, HEIGHT, 0xFF78A7FF);
        gui.render(g, DeltaTracker.ZERO);
        if (screen != null) screen.render(g, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 0);
        ImageIO.write(g.image, "png", file.toFile());
    }
}
