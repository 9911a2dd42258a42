// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies long arrays on put and get; Minecraft's tag keeps and returns the caller's array itself.
 */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public int getInt(String key) { return values.get(key) instanceof Number value ? value.intValue() : 0; }

    public void putLong(String key, long value) { values.put(key, value); }

    public long getLong(String key) { return values.get(key) instanceof Number value ? value.longValue() : 0L; }

    public void putLongArray(String key, long[] value) { values.put(key, value.clone()); }

    public long[] getLongArray(String key) {
        return values.get(key) instanceof long[] value ? value.clone() : new long[0];
    }
}
