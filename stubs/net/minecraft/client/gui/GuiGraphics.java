// Stand-in for the host (Minecraft): GUI drawing, painted into an AWT image of GUI size times scale.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    public final BufferedImage image;
    private final Graphics2D g2;
    private final int width, height, scale;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        g2 = image.createGraphics();
    }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    /**
     * Only the 2D part of the pose matrix is used here, so z translation and any rotation out of
     * the screen plane have no effect, unlike Minecraft.
     */
    private Graphics2D g(int argb) {
        Matrix4f m = pose.pose();
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g2.setTransform(t);
        g2.setColor(new Color(argb, true));
        return g2;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g(argb).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void blit(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        BufferedImage img = TEXTURES.computeIfAbsent(tex, GuiGraphics::load);
        // A texture that cannot be found is a solid magenta box in this stub, where Minecraft
        // draws its magenta and black checkered missing texture.
        if (img == null) { fill(x, y, x + w, y + h, 0xFFF800F8); return; }
        float sx = img.getWidth() / (float) texW, sy = img.getHeight() / (float) texH;
        g(-1).drawImage(img, x, y, x + w, y + h, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + w) * sx), Math.round((v + h) * sy), null);
    }

    private static BufferedImage load(ResourceLocation tex) {
        try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + tex.getNamespace() + "/" + tex.getPath())) {
            return in == null ? null : ImageIO.read(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Text is drawn in an AWT sans-serif font rather than Minecraft's glyph font, so its shapes
     * and widths differ from the game's.
     */
    public int drawString(Font font, String text, int x, int y, int argb, boolean shadow) {
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000;
        if (shadow) {
            int dark = (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2;
            g(dark).setFont(font.awt);
            g2.drawString(text, x + 1, y + 8);
        }
        g(argb).setFont(font.awt);
        g2.drawString(text, x, y + 7);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) {
        Integer c = text.getStyle().getColor();
        return drawString(font, text.getString(), x, y, c == null ? argb : (argb & 0xFF000000) | c, shadow);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        int w = 0;
        for (Component c : lines) w = Math.max(w, font.width(c));
        int h = lines.size() * 10 - 2;
        int tx = x + 12 + w + 4 > width ? x - 16 - w : x + 12, ty = Math.max(4, Math.min(y - 12, height - h - 4));
        fill(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0xF0100010);
        fill(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xFF28007F);
        fill(tx - 1, ty - 1, tx + w + 1, ty + h + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), tx, ty + i * 10, 0xFFFFFFFF, true);
    }
}
