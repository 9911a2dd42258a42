/*
 * Subscribes on the mod event bus to expose the core block entity through NeoForge's block
 * energy-storage capability, so other code can query it for energy.
 */
package com.tornelin.aerowarp;

import com.tornelin.aerowarp.blockentity.CoreBlockEntity;
import com.tornelin.aerowarp.registry.ModBlockEntities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = Aerowarp.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class AerowarpEvents {

    /**
     * Fires after registries are populated, so ModBlockEntities.CORE.get() resolves here. The
     * lambda returns the entity itself, which relies on CoreBlockEntity implementing the energy
     * interface.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The core block entity is its own energy storage on every side.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                ModBlockEntities.CORE.get(),
                (CoreBlockEntity be, net.minecraft.core.Direction dir) -> be);
    }

    /**
     * Never instantiated; it only holds static handlers.
     */
    private AerowarpEvents() {}
}
