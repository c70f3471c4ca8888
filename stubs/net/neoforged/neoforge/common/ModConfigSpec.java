// Stand-in for the host (NeoForge): config values with defaults, read from a TOML file (night-config) when it exists.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Values are read once by load and never written back: a missing file leaves every default, and a
 * missing, mistyped or out-of-range entry falls back to its default, where NeoForge would correct
 * the file. Comments are dropped, and get works before loading by returning the default, whereas
 * NeoForge throws.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path file) {
        if (!Files.exists(file)) return;
        Config cfg;
        try (Reader r = Files.newBufferedReader(file)) {
            cfg = new TomlParser().parse(r);
        } catch (Exception e) {
            throw new IllegalStateException("Config file " + file + " is not valid TOML", e);
        }
        for (ConfigValue<?> v : values) v.set(cfg.get(v.path));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("pop() without push()");
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) { return this; }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, o -> o instanceof Boolean b ? b : null));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalArgumentException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final T def;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(List<String> path, T def, Function<Object, T> check) { this.path = path; this.def = def; this.check = check; }

        void set(Object raw) { value = raw == null ? null : check.apply(raw); }

        public T get() { return value != null ? value : def; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean def, Function<Object, Boolean> check) { super(path, def, check); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer def, Function<Object, Integer> check) { super(path, def, check); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double def, Function<Object, Double> check) { super(path, def, check); }
    }
}
