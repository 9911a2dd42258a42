// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    /** The client's copy of this level (single player). */
    public final ClientLevel clientLevel;
    /** Every position a block update was sent for, in order (host side). */
    public final List<BlockPos> blockUpdates = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.clientLevel = new ClientLevel(this);
    }

    public MinecraftServer getServer() { return server; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** The client copies the block, then loads the block entity's update packet if it sends one. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(pos);
        clientLevel.setBlock(pos, newState, 0);
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity clientCopy = clientLevel.getBlockEntity(pos);
        if (blockEntity != null && clientCopy != null
                && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            clientCopy.loadWithComponents(packet.getTag(), registryAccess());
        }
    }
}
