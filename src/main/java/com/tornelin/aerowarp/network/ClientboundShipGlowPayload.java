/*
 * Server-to-client message giving a glow intensity for the sub-level with the given UUID. The UUID
 * goes on the wire as two longs and the intensity as a raw four-byte float. The codec does not
 * clamp the intensity to any range.
 */
package com.tornelin.aerowarp.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundShipGlowPayload(UUID subLevelId, float intensity) implements CustomPacketPayload {
    public static final Type<ClientboundShipGlowPayload> TYPE = new Type<>(AerowarpPayloads.id("ship_glow"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundShipGlowPayload> STREAM_CODEC =
        StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, ClientboundShipGlowPayload::subLevelId,
            ByteBufCodecs.FLOAT, ClientboundShipGlowPayload::intensity,
            ClientboundShipGlowPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
