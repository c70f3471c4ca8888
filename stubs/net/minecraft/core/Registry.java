// Stand-in for the host (Minecraft): a registry: ids to values, in insertion order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Iterator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) { this.defaultId = defaultId; }
    /**
     * A duplicate id silently overwrites the earlier value here, whereas Minecraft's registry
     * throws an exception.
     */
    public static <V, T extends V> T register(Registry<V> r, ResourceLocation id, T value) { r.byId.put(id, value); r.byValue.put(value, id); return value; }
    public T get(ResourceLocation id) { T v = id == null ? null : byId.get(id); return v == null && defaultId != null ? byId.get(defaultId) : v; }
    public ResourceLocation getKey(T value) { ResourceLocation id = byValue.get(value); return id == null ? defaultId : id; }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
