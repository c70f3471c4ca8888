// Stand-in for the host (Create): a plain key to value registry.
package com.simibubi.create.api.registry;

import java.util.IdentityHashMap;
import java.util.Map;

public class SimpleRegistry<K, V> {
    private final Map<K, V> entries = new IdentityHashMap<>();
    public void register(K key, V value) { entries.put(key, value); }
    public V get(K key) { return entries.get(key); }
}
