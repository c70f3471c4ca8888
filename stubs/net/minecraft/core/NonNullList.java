// Stand-in for the host (Minecraft): a list without nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private NonNullList(List<E> list) { this.list = list; }
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int n, E def) { Object[] a = new Object[n]; Arrays.fill(a, def); return new NonNullList<>(Arrays.asList((E[]) a)); }
    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, java.util.Objects.requireNonNull(e)); }
    @Override public int size() { return list.size(); }
}
