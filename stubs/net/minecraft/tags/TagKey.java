// Stand-in for the host (Minecraft): a tag: a named set of registry entries.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<Object> members = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private TagKey(ResourceLocation location) { this.location = location; }
    /**
     * The registry is ignored; unlike Minecraft, the key itself holds its members, matched by
     * identity.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(location); }
    @SafeVarargs public final TagKey<T> add(T... values) { Collections.addAll(members, values); return this; }
    public boolean contains(T value) { return members.contains(value); }
    @Override public String toString() { return "TagKey[" + location + "]"; }
}
