// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    /**
     * Only stores the player by UUID, unlike Minecraft's method, which also joins them to the
     * game.
     */
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    @Nullable
    public ServerPlayer getPlayer(UUID id) { return players.get(id); }
}
