// Stand-in for the host (Catnip): an ordered pair of two values of one type.
package net.createmod.catnip.data;

public record Couple<T>(T first, T second) {
    public static <T> Couple<T> create(T first, T second) { return new Couple<>(first, second); }
}
