// Stand-in for the host (Minecraft): a rectangular GUI control that takes mouse clicks and drags.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractWidget {
    private int x, y;
    protected int width, height;
    private final Component message;
    public boolean active = true, visible = true;
    protected boolean isHovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public Component getMessage() { return message; }
    public boolean isHovered() { return isHovered; }
    /**
     * This stub counts hover alone, while Minecraft also counts keyboard focus.
     */
    public boolean isHoveredOrFocused() { return isHovered; }

    public boolean isMouseOver(double mx, double my) {
        return active && visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void render(GuiGraphics g, int mx, int my, float pt) {
        if (!visible) return;
        isHovered = mx >= x && my >= y && mx < x + width && my < y + height;
        renderWidget(g, mx, my, pt);
    }

    protected abstract void renderWidget(GuiGraphics g, int mx, int my, float pt);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    protected void defaultButtonNarrationText(NarrationElementOutput output) { output.add(message); }

    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !isMouseOver(mx, my)) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onClick(mx, my);
        return true;
    }

    public boolean mouseReleased(double mx, double my, int button) {
        if (button != 0) return false;
        onRelease(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}
    public void onRelease(double mx, double my) {}
    /**
     * Nothing in this stub ever calls onDrag, because it has no mouseDragged; in Minecraft a drag
     * with a valid button calls it.
     */
    protected void onDrag(double mx, double my, double dx, double dy) {}

    public void playDownSound(SoundManager handler) {
        handler.play(ResourceLocation.withDefaultNamespace("ui.button.click"), 1f);
    }
}
