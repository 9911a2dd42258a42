/*
 * Client request to start a warp from the console at the given position. Only the position is
 * sent; the server checks reach and decides the result, then replies with a status update.
 */
package com.tornelin.aerowarp.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundConsoleLaunchPayload(BlockPos consolePos) implements CustomPacketPayload {
    public static final Type<ServerboundConsoleLaunchPayload> TYPE =
        new Type<>(AerowarpPayloads.id("console_launch"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundConsoleLaunchPayload> STREAM_CODEC =
        StreamCodec.composite(BlockPos.STREAM_CODEC, ServerboundConsoleLaunchPayload::consolePos,
            ServerboundConsoleLaunchPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
