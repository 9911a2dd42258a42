package com.tornelin.aerowarp.network;

import com.tornelin.aerowarp.client.ClientPayloadHandlers;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registered only on the client distribution, which keeps ClientPayloadHandlers from being
 * referenced on a dedicated server.
 */
@EventBusSubscriber(modid = "aerowarp", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModNetworking {
    private ClientModNetworking() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string is compared with the remote side. Change it when any of these codecs
        // change.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
            ClientboundConsoleStatusPayload.TYPE,
            ClientboundConsoleStatusPayload.STREAM_CODEC,
            ClientPayloadHandlers::handleConsoleStatus
        );
        registrar.playToClient(
            ClientboundShipGlowPayload.TYPE,
            ClientboundShipGlowPayload.STREAM_CODEC,
            ClientPayloadHandlers::handleShipGlow
        );
        registrar.playToClient(
            ClientboundShipSurfacePayload.TYPE,
            ClientboundShipSurfacePayload.STREAM_CODEC,
            ClientPayloadHandlers::handleShipSurface
        );
    }
}
