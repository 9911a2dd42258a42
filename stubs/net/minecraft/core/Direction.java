// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    /**
     * An id outside 0 to 5 throws here, whereas Minecraft's direction codec wraps it back into
     * range.
     */
    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = StreamCodec.of(
            (buf, direction) -> ByteBufCodecs.VAR_INT.encode(buf, direction.ordinal()),
            buf -> values()[ByteBufCodecs.VAR_INT.decode(buf)]);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }
}
