/*
 * Entry point of the mod. NeoForge constructs it with the mod event bus and container. The
 * constructor attaches each deferred register to that bus, so their entries are created when the
 * bus fires its registration events. It also registers a server-side config spec.
 */
package com.tornelin.aerowarp;

import com.tornelin.aerowarp.registry.ModBlockEntities;
import com.tornelin.aerowarp.registry.ModBlocks;
import com.tornelin.aerowarp.registry.ModCreativeTabs;
import com.tornelin.aerowarp.registry.ModDataComponents;
import com.tornelin.aerowarp.registry.ModItems;
import com.tornelin.aerowarp.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Aerowarp.MOD_ID)
public class Aerowarp {
    public static final String MOD_ID = "aerowarp";
    public static final Logger LOGGER = LoggerFactory.getLogger("Aeronautics: Warp Tech");

    /**
     * Runs once while mods load. The registers are attached here, before registration events fire,
     * so their entries get added.
     */
    public Aerowarp(IEventBus modEventBus, ModContainer modContainer) {
        // Register all deferred registers with the mod event bus.
        ModDataComponents.COMPONENTS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.TABS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);

        // Server config.
        modContainer.registerConfig(ModConfig.Type.SERVER, com.tornelin.aerowarp.registry.ModConfig.SPEC);

        LOGGER.info("Aeronautics: Warp Tech initializing");
    }
}
