// Stand-in for the physics library's SubLevelContainer: a level's ship plots, by chunk.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SubLevelContainer {
    private static final Map<ServerLevel, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final ServerLevel level;
    private final Map<Long, LevelPlot> plotsByChunk = new HashMap<>();

    private SubLevelContainer(ServerLevel level) { this.level = level; }

    @Nullable
    public static SubLevelContainer getContainer(Level level) {
        ServerLevel serverLevel = level instanceof ClientLevel client ? client.serverLevel : (ServerLevel) level;
        return CONTAINERS.computeIfAbsent(serverLevel, SubLevelContainer::new);
    }

    /** Whether the position lies in a chunk that belongs to a plot. */
    public boolean inBounds(BlockPos pos) { return plotsByChunk.containsKey(new ChunkPos(pos).toLong()); }

    @Nullable
    public LevelPlot getPlot(ChunkPos pos) { return plotsByChunk.get(pos.toLong()); }

    /** Host call: a ship whose plot is the box of blocks from min to max; the box's chunks become its own. */
    public ServerSubLevel allocate(BlockPos min, BlockPos max) {
        LevelPlot plot = new LevelPlot(new BoundingBox3i(min.getX(), min.getY(), min.getZ(), max.getX(), max.getY(), max.getZ()));
        for (int x = min.getX() >> 4; x <= max.getX() >> 4; x++) {
            for (int z = min.getZ() >> 4; z <= max.getZ() >> 4; z++) {
                if (plotsByChunk.putIfAbsent(new ChunkPos(x, z).toLong(), plot) != null) {
                    throw new IllegalArgumentException("Chunk " + x + ", " + z + " already holds a plot");
                }
            }
        }
        return new ServerSubLevel(level, plot);
    }
}
