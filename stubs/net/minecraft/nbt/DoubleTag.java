// Stand-in for the host (Minecraft): a double NBT tag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super(v, TAG_DOUBLE); }
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
}
