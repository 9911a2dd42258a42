/*
 * Receives three server-sent payloads on the client and applies each on the main client thread
 * through enqueueWork. A console status either refreshes the open console screen or opens a new
 * one. Ship glow intensities are added to or removed from the renderer's shared map, and ship
 * surface face lists are handed to the renderer.
 */
package com.tornelin.aerowarp.client;

import com.tornelin.aerowarp.Aerowarp;
import com.tornelin.aerowarp.network.ClientboundConsoleStatusPayload;
import com.tornelin.aerowarp.network.ClientboundShipGlowPayload;
import com.tornelin.aerowarp.network.ClientboundShipSurfacePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side handlers for the mod's clientbound payloads.
 *
 * <p>Bodies dispatch into client-only classes ({@link ConsoleScreen}, {@link ShipGlowRenderer}).
 */
public final class ClientPayloadHandlers {

    private ClientPayloadHandlers() {}

    public static void handleConsoleStatus(ClientboundConsoleStatusPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            Screen currentScreen = minecraft.screen;

            // An open console for the same block is updated in place, which keeps typed
            // coordinates. Any other screen, or a console at another position, is replaced by a
            // new one.
            if (currentScreen instanceof ConsoleScreen screen && screen.matches(payload.consolePos())) {
                screen.applyStatus(payload);
            } else {
                minecraft.setScreen(new ConsoleScreen(payload));
            }
        });
    }

    /**
     * Static, so the diagnostic below logs only the first glow payload for as long as the class
     * stays loaded.
     */
    private static boolean loggedFirstGlow = false;
    public static void handleShipGlow(ClientboundShipGlowPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!loggedFirstGlow) {
                loggedFirstGlow = true;
                Aerowarp.LOGGER.info("[glow diagnostic] first ClientboundShipGlowPayload received: id={} intensity={}",
                        payload.subLevelId(), payload.intensity());
            }
            // Zero or negative intensity switches glow off: the ship leaves the map and its cached
            // data is dropped. Any positive value adds or overwrites the entry.
            if (payload.intensity() <= 0f) {
                ShipGlowRenderer.GLOWING_SHIPS.remove(payload.subLevelId());
                ShipGlowRenderer.clearCache(payload.subLevelId());
            } else {
                ShipGlowRenderer.GLOWING_SHIPS.put(payload.subLevelId(), payload.intensity());
            }
        });
    }

    public static void handleShipSurface(ClientboundShipSurfacePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Aerowarp.LOGGER.info("[glow diagnostic] received {} exposed faces for {} (server-scanned)",
                    payload.facePositions().size(), payload.subLevelId());
            ShipGlowRenderer.setSurface(payload.subLevelId(),
                    payload.facePositions(), payload.faceDirections());
        });
    }
}
