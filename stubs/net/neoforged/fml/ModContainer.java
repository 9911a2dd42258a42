// Stand-in for NeoForge's ModContainer.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }

    /**
     * Only maps the spec by kind; NeoForge also builds and tracks a config for it.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) { configs.put(type, configSpec); }

    /** The configs registered so far, by kind (host side). */
    public Map<ModConfig.Type, IConfigSpec> getConfigs() { return configs; }
}
