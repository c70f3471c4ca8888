// Stand-in for the host (Minecraft): the mouse; a click presses and releases the left button at a GUI point.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
    private double x, y;
    private boolean left;

    public boolean isLeftPressed() { return left; }
    public double xpos() { return x; }
    public double ypos() { return y; }

    /**
     * Not in Minecraft's MouseHandler; press and release reach the screen in one call.
     */
    public void click(double x, double y) {
        this.x = x;
        this.y = y;
        Screen s = Minecraft.getInstance().screen;
        if (s == null) return;
        left = true;
        s.mouseClicked(x, y, 0);
        left = false;
        s.mouseReleased(x, y, 0);
    }
}
