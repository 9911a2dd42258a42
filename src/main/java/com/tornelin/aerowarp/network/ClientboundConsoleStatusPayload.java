/*
 * Server-to-client snapshot of one console: its position, chosen target, warp phase, number of
 * linked cores, and warp cost against the amount available. The codec writes and reads the fields
 * in its argument order, and both sides share this one codec.
 */
package com.tornelin.aerowarp.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundConsoleStatusPayload(
    BlockPos consolePos,
    BlockPos target,
    int phase,
    int linkedCoreCount,
    long cost,
    long available
) implements CustomPacketPayload {
    /**
     * These phase codes travel in the phase field and range from 0 to 4.
     */
    public static final int PHASE_NO_SHIP = 0;
    public static final int PHASE_IDLE = 1;
    public static final int PHASE_CHARGING = 2;
    public static final int PHASE_COLLAPSING = 3;
    public static final int PHASE_REAPPEARING = 4;

    public static final Type<ClientboundConsoleStatusPayload> TYPE =
        new Type<>(AerowarpPayloads.id("console_status"));

    /**
     * VarInt and VarLong make small non-negative counts and costs cheap to send, while a negative
     * value takes the full width.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundConsoleStatusPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, ClientboundConsoleStatusPayload::consolePos,
            BlockPos.STREAM_CODEC, ClientboundConsoleStatusPayload::target,
            ByteBufCodecs.VAR_INT, ClientboundConsoleStatusPayload::phase,
            ByteBufCodecs.VAR_INT, ClientboundConsoleStatusPayload::linkedCoreCount,
            ByteBufCodecs.VAR_LONG, ClientboundConsoleStatusPayload::cost,
            ByteBufCodecs.VAR_LONG, ClientboundConsoleStatusPayload::available,
            ClientboundConsoleStatusPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
