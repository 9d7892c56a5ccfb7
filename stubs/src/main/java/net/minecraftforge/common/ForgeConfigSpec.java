// Stand-in for Forge's ForgeConfigSpec: only what cave_dweller calls.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    // Takes the values from config; absent or invalid entries get their default written back, and a file config is saved then.
    public void setConfig(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (!v.accepts(raw)) {
                // An out-of-range number is reset to its default here, whereas the game clamps it
                // to the nearest bound.
                raw = v.defaultValue;
                config.set(v.path, raw);
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(config.getComment(v.path))) {
                config.setComment(v.path, v.comment);
                changed = true;
            }
            v.load(raw);
        }
        if (changed && config instanceof FileConfig file) file.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, raw -> raw instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        private final Predicate<Object> validator;
        String comment;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        boolean accepts(Object raw) { return raw != null && validator.test(raw); }

        @SuppressWarnings("unchecked")
        void load(Object raw) { value = (T) raw; }

        public T get() { return value == null ? defaultValue : value; }

        /**
         * Stores the value only in this object; the game's set also writes it into the loaded
         * config, which this stub never does.
         */
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, raw -> raw instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max);
        }

        @Override
        void load(Object raw) { super.load(((Number) raw).intValue()); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        void load(Object raw) { super.load(((Number) raw).doubleValue()); }
    }
}
