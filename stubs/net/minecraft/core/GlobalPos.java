// Stand-in for Minecraft's GlobalPos.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /** Only named by the data component; the stand-in never writes stacks to disk. */
    public static final Codec<GlobalPos> CODEC = new Codec<>() {};
    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
            (buf, global) -> {
                byte[] name = global.dimension().location().toString().getBytes(StandardCharsets.UTF_8);
                ByteBufCodecs.VAR_INT.encode(buf, name.length);
                buf.writeBytes(name);
                BlockPos.STREAM_CODEC.encode(buf, global.pos());
            },
            buf -> {
                // A name with no colon throws here, whereas Minecraft parses it into the minecraft
                // namespace; the length cap Minecraft checks on strings is not checked here.
                String[] name = buf.readCharSequence(ByteBufCodecs.VAR_INT.decode(buf), StandardCharsets.UTF_8)
                        .toString().split(":", 2);
                ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION,
                        ResourceLocation.fromNamespaceAndPath(name[0], name[1]));
                return new GlobalPos(dimension, BlockPos.STREAM_CODEC.decode(buf));
            });

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
}
