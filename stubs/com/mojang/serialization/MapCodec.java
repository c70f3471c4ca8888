// Stand-in for the host (Minecraft): a map codec (DataFixerUpper in the real host); blocks name theirs.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
    private final Supplier<A> value;
    private MapCodec(Supplier<A> value) { this.value = value; }
    public static <A> MapCodec<A> unit(A a) { return new MapCodec<>(() -> a); }
    public static <A> MapCodec<A> unit(Supplier<A> a) { return new MapCodec<>(a); }
}
