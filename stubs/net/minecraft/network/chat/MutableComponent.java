// Stand-in for the host (Minecraft): text with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    /**
     * Replaces the whole style with one formatting value, where the game merges the formatting
     * into the current style.
     */
    public MutableComponent withStyle(ChatFormatting f) { style = new Style(f); return this; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public Style getStyle() { return style; }

    private String getContents() {
        if (text != null) return text;
        String fmt = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < fmt.length(); i++) {
            char c = fmt.charAt(i);
            if (c != '%' || i + 1 >= fmt.length()) { out.append(c); continue; }
            int j = i + 1, n = -1;
            if (fmt.charAt(j) == '%') { out.append('%'); i = j; continue; }
            int d = j;
            while (d < fmt.length() && Character.isDigit(fmt.charAt(d))) d++;
            if (d > j && d + 1 < fmt.length() && fmt.charAt(d) == '$') { n = Integer.parseInt(fmt.substring(j, d)) - 1; j = d + 1; }
            char t = fmt.charAt(j);
            if (t != 's' && t != 'd') { out.append(c); continue; }
            int a = n >= 0 ? n : next++;
            Object v = a < args.length ? args[a] : "";
            out.append(v instanceof Component comp ? comp.getString() : String.valueOf(v));
            i = j;
        }
        return out.toString();
    }

    public String getString() {
        StringBuilder b = new StringBuilder(getContents());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    public String toString() { return getString(); }
}
