// Stand-in for the host (Minecraft): a compound NBT tag holding named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.copy())); return c; }
    public Tag put(String k, Tag v) { return tags.put(k, v); }
    public Tag get(String k) { return tags.get(k); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String k) { return tags.containsKey(k); }
    public boolean contains(String k, int type) {
        Tag t = tags.get(k);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }
    /**
     * Whole and float numbers go into one generic numeric class told apart only by id, where the
     * game uses one class per type, such as IntTag.
     */
    private void num(String k, Number v, byte id) { tags.put(k, new NumericTag(v, id)); }
    public void putByte(String k, byte v) { num(k, v, TAG_BYTE); }
    public void putInt(String k, int v) { num(k, v, TAG_INT); }
    public void putLong(String k, long v) { num(k, v, TAG_LONG); }
    public void putFloat(String k, float v) { num(k, v, TAG_FLOAT); }
    public void putDouble(String k, double v) { tags.put(k, DoubleTag.valueOf(v)); }
    public void putBoolean(String k, boolean v) { putByte(k, (byte) (v ? 1 : 0)); }
    public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }
    private NumericTag n(String k) { return tags.get(k) instanceof NumericTag t ? t : null; }
    public byte getByte(String k) { NumericTag t = n(k); return t == null ? 0 : t.getAsByte(); }
    public int getInt(String k) { NumericTag t = n(k); return t == null ? 0 : t.getAsInt(); }
    public long getLong(String k) { NumericTag t = n(k); return t == null ? 0 : t.getAsLong(); }
    public float getFloat(String k) { NumericTag t = n(k); return t == null ? 0 : t.getAsFloat(); }
    public double getDouble(String k) { NumericTag t = n(k); return t == null ? 0 : t.getAsDouble(); }
    public boolean getBoolean(String k) { return getByte(k) != 0; }
    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java map syntax, not the game's SNBT text.
     */
    @Override public String toString() { return tags.toString(); }
}
