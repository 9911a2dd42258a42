// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, ByteBufCodecs::readVarLong);
    /** Written as its unsigned 32 bits, so a negative int takes five bytes rather than ten. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> writeVarLong(buf, value & 0xFFFFFFFFL), buf -> (int) readVarLong(buf));
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buf, list) -> {
            if (list.size() > maxSize) throw new IllegalArgumentException("List too long: " + list.size() + " > " + maxSize);
            VAR_INT.encode(buf, list.size());
            for (V value : list) codec.encode(buf, value);
        }, buf -> {
            int size = VAR_INT.decode(buf);
            // Throws IllegalArgumentException where Minecraft's list codec raises
            // DecoderException, or EncoderException when writing.
            if (size > maxSize) throw new IllegalArgumentException("List too long: " + size + " > " + maxSize);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    /**
     * No byte limit is checked here, whereas Minecraft's readers throw once a var-int passes five
     * bytes or a var-long ten.
     */
    private static long readVarLong(ByteBuf buf) {
        long value = 0;
        int shift = 0;
        byte next;
        do {
            next = buf.readByte();
            value |= (long) (next & 0x7F) << shift;
            shift += 7;
        } while ((next & 0x80) != 0);
        return value;
    }
}
