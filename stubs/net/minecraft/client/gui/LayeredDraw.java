// Stand-in for the host (Minecraft): the HUD layers, drawn in the order they were added.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    public final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) { layers.add(layer); return this; }

    public void render(GuiGraphics g, DeltaTracker dt) {
        for (Layer l : layers) l.render(g, dt);
    }

    @FunctionalInterface
    public interface Layer { void render(GuiGraphics g, DeltaTracker dt); }
}
