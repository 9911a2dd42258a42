package com.tornelin.aerowarp.network;

import com.tornelin.aerowarp.client.ClientPayloadHandlers;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registered on both distributions, since a dedicated server can send only registered payloads.
 * The handlers are lambdas, so ClientPayloadHandlers is loaded only when a payload is handled on
 * the client.
 */
@EventBusSubscriber(modid = "aerowarp", bus = EventBusSubscriber.Bus.MOD)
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
            (payload, context) -> ClientPayloadHandlers.handleConsoleStatus(payload, context)
        );
        registrar.playToClient(
            ClientboundShipGlowPayload.TYPE,
            ClientboundShipGlowPayload.STREAM_CODEC,
            (payload, context) -> ClientPayloadHandlers.handleShipGlow(payload, context)
        );
        registrar.playToClient(
            ClientboundShipSurfacePayload.TYPE,
            ClientboundShipSurfacePayload.STREAM_CODEC,
            (payload, context) -> ClientPayloadHandlers.handleShipSurface(payload, context)
        );
    }
}
