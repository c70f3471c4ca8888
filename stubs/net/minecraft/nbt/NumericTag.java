// Stand-in for the host (Minecraft): a numeric NBT tag.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    final Number value;
    private final byte id;
    NumericTag(Number value, byte id) { this.value = value; this.id = id; }
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }
    /**
     * Truncates toward zero, so -1.5 gives -1, where the game's float and double tags floor it to
     * -2.
     */
    public int getAsInt() { return value.intValue(); }
    public long getAsLong() { return value.longValue(); }
    public float getAsFloat() { return value.floatValue(); }
    public double getAsDouble() { return value.doubleValue(); }
    public byte getAsByte() { return value.byteValue(); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value.toString(); }
}
