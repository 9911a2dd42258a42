// Stand-in for NeoForge's IConfigSpec: a config's definition.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
