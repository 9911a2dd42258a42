/*
 * Registers the renderer for the core's block entity type on the client's mod bus, so each core
 * block entity is drawn by a CoreBlockEntityRenderer built from the context the event passes in.
 */
package com.tornelin.aerowarp.client;

import com.tornelin.aerowarp.registry.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registered only on the client distribution, where renderers exist.
 */
@EventBusSubscriber(modid = "aerowarp", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The type holder is read only when the event fires, by which point block entity types are
        // registered.
        event.registerBlockEntityRenderer(ModBlockEntities.CORE.get(), CoreBlockEntityRenderer::new);
    }
}
