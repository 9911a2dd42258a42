// Stand-in for Minecraft's TicketType: a named kind of chunk ticket with a lifespan in ticks.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;
    private final int timeout;

    private TicketType(String name, int timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(name, lifespan);
    }

    public long timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return name;
    }
}
