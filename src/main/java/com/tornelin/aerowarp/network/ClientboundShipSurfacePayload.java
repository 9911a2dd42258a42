/*
 * Server-to-client message with block positions and face directions for the sub-level with the
 * given UUID. The two lists are encoded one after the other, each with its own length.
 */
package com.tornelin.aerowarp.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundShipSurfacePayload(
    UUID subLevelId,
    List<BlockPos> facePositions,
    List<Direction> faceDirections
) implements CustomPacketPayload {
    public static final Type<ClientboundShipSurfacePayload> TYPE =
        new Type<>(AerowarpPayloads.id("ship_surface"));

    /**
     * Each list may hold at most 24576 entries, and a longer list makes encoding or decoding
     * throw. The codec never checks that the two lists have the same length.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundShipSurfacePayload> STREAM_CODEC =
        StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, ClientboundShipSurfacePayload::subLevelId,
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list(24576)), ClientboundShipSurfacePayload::facePositions,
            Direction.STREAM_CODEC.apply(ByteBufCodecs.list(24576)), ClientboundShipSurfacePayload::faceDirections,
            ClientboundShipSurfacePayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
