// Stand-in for NeoForge's ModConfig: only its kinds of config.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP
    }

    private ModConfig() {}
}
