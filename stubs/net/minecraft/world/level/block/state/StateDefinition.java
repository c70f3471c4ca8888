// Stand-in for the host (Minecraft): the possible states of a block.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final List<S> all = new ArrayList<>();
    @SuppressWarnings("unchecked")
    private StateDefinition(O owner, List<Property<?>> props, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        // Properties keep the order they were added in, and combinations follow it; Minecraft
        // sorts properties by name.
        for (Property<?> p : props) properties.put(p.getName(), p);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> m : combos) for (Comparable<?> v : p.getPossibleValues()) { Map<Property<?>, Comparable<?>> c = new LinkedHashMap<>(m); c.put(p, v); next.add(c); }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> m : combos) {
            S s = factory.apply(owner, m);
            ((StateHolder<O, S>) s).definition = this;
            states.put(m, s);
            all.add(s);
        }
    }
    S with(Map<Property<?>, Comparable<?>> values, Property<?> p, Comparable<?> v) {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, v);
        S s = states.get(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + v);
        return s;
    }
    public S any() { return all.get(0); }
    public List<S> getPossibleStates() { return all; }
    public Property<?> getProperty(String name) { return properties.get(name); }
    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> props = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * A repeated property is skipped silently here; Minecraft throws on a duplicate name.
         */
        public Builder<O, S> add(Property<?>... ps) { for (Property<?> p : ps) if (!props.contains(p)) props.add(p); return this; }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, props, factory); }
    }
}
