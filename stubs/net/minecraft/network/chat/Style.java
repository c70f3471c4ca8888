// Stand-in for the host (Minecraft): the colour of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color) {
    public static final Style EMPTY = new Style(null);

    public Integer getColor() { return color == null ? null : color.getColor(); }
}
