// Stand-in for the host (Minecraft): the GUI font, an 8 px AWT font measured in GUI pixels.
package net.minecraft.client.gui;

import java.awt.Canvas;
import java.awt.FontMetrics;
import net.minecraft.network.chat.Component;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics = new Canvas().getFontMetrics(awt);

    /**
     * AWT metrics, not Minecraft's glyph widths.
     */
    public int width(String s) { return metrics.stringWidth(s); }
    public int width(Component c) { return width(c.getString()); }
}
