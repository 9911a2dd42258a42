// Stand-in for Minecraft's Registry: only named in registry keys; the loader keeps the entries.
package net.minecraft.core;

public interface Registry<T> {
}
