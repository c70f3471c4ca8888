// Stand-in for the host (Minecraft): a codec between values and NBT tags (DataFixerUpper in the real host).
package com.mojang.serialization;

import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Tag encode(A value);
    A decode(Tag tag);
    /**
     * A non-numeric tag throws ClassCastException here; DataFixerUpper returns an error result
     * instead.
     */
    Codec<Float> FLOAT = of(v -> { CompoundTag t = new CompoundTag(); t.putFloat("v", v); return t.get("v"); }, t -> ((NumericTag) t).getAsFloat());
    static <A> Codec<A> of(Function<A, Tag> enc, Function<Tag, A> dec) {
        return new Codec<>() {
            public Tag encode(A v) { return enc.apply(v); }
            public A decode(Tag t) { return dec.apply(t); }
        };
    }
}
