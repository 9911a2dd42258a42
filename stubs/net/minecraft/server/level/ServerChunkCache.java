// Stand-in for Minecraft's ServerChunkCache: keeps the tickets, loads nothing.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {
    }

    public final List<Ticket> tickets = new ArrayList<>();

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        // Equal tickets stack here, each needing its own remove, whereas Minecraft's ticket set
        // merges them.
        tickets.add(new Ticket(type, pos, distance, value));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(new Ticket(type, pos, distance, value));
    }
}
