/*
 * Registers the two client-to-server console requests and handles them on the server. Each handler
 * runs its work through enqueueWork on the main game thread. It drops the request if the sender is
 * out of reach of the console, then looks up the console block entity in the sender's own level.
 * It sets the target or starts a warp, and finally sends the console status back to that player.
 */
package com.tornelin.aerowarp.network;

import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "aerowarp", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetworking {
    private ModNetworking() {}

    /**
     * This is 6 blocks squared, so distances are compared without a square root.
     */
    static final double MAX_REACH_SQ = 36.0;

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The protocol version "1" matches the one used when the client-bound payloads are
        // registered.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
            ServerboundConsoleSetTargetPayload.TYPE,
            ServerboundConsoleSetTargetPayload.STREAM_CODEC,
            ModNetworking::handleSetTarget
        );
        registrar.playToServer(
            ServerboundConsoleLaunchPayload.TYPE,
            ServerboundConsoleLaunchPayload.STREAM_CODEC,
            ModNetworking::handleLaunch
        );
    }

    private static void handleSetTarget(ServerboundConsoleSetTargetPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // playToServer payloads come from a connected server player, which is why this cast
            // holds.
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();
            // An out-of-reach request is dropped without any reply, so the client receives no
            // status update.
            if (!isInReach(player, payload.consolePos())) return;
            if (level.getBlockEntity(payload.consolePos()) instanceof ConsoleBlockEntity console) {
                console.setTarget(payload.target());
                console.sendStatus(level, player);
            }
        });
    }

    private static void handleLaunch(ServerboundConsoleLaunchPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();
            if (!isInReach(player, payload.consolePos())) return;
            if (level.getBlockEntity(payload.consolePos()) instanceof ConsoleBlockEntity console) {
                ConsoleBlockEntity.LaunchResult result = console.beginWarp(level, player, true);
                switch (result) {
                    case NO_SHIP -> player.displayClientMessage(Component.translatable("message.aerowarp.no_ship"), true);
                    case NOT_ENOUGH_CHARGE -> player.displayClientMessage(Component.translatable("message.aerowarp.not_enough_charge"), true);
                    case ALREADY_WARPING -> player.displayClientMessage(Component.translatable("message.aerowarp.already_warping"), true);
                    case SHIP_PHYSICS_INVALID -> player.displayClientMessage(Component.translatable("message.aerowarp.ship_physics_invalid"), true);
                    // Any other result shows no message.
                    default -> {}
                }
                // Status is sent after every launch attempt, whatever the result, so the client's
                // view refreshes.
                console.sendStatus(level, player);
            }
        });
    }

    private static boolean isInReach(ServerPlayer player, BlockPos pos) {
        // Distance is measured to the block's centre. For a console at (10, 64, 10) the centre is
        // (10.5, 64.5, 10.5). A player 4 blocks away gives 16 ≤ 36 and passes, while one 7 blocks
        // away gives 49 and is rejected.
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= MAX_REACH_SQ;
    }
}
