/*
 * Client request that sets the target position of the console at consolePos. Both positions go on
 * the wire in the order listed in the codec. The server applies the target only when the sender is
 * within reach of that console, and then sends the updated status back.
 */
package com.tornelin.aerowarp.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundConsoleSetTargetPayload(
    BlockPos consolePos,
    BlockPos target
) implements CustomPacketPayload {
    public static final Type<ServerboundConsoleSetTargetPayload> TYPE =
        new Type<>(AerowarpPayloads.id("console_set_target"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundConsoleSetTargetPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, ServerboundConsoleSetTargetPayload::consolePos,
            BlockPos.STREAM_CODEC, ServerboundConsoleSetTargetPayload::target,
            ServerboundConsoleSetTargetPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
