// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

import org.jetbrains.annotations.Nullable;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /** Every value in definition order (host side). */
    public List<ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** The stand-in writes no config file, so a comment has nowhere to go. */
        public Builder comment(String comment) { return this; }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * min and max are ignored, so set takes any value; NeoForge checks the range and corrects
         * values outside it.
         */
        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.add(path);
            LongValue value = new LongValue(fullPath, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        @Nullable
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() { return path; }

        @Override
        public T get() { return value == null ? defaultValue : value; }

        public void set(T value) { this.value = value; }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue) { super(path, defaultValue); }
    }
}
