// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Messages shown to this player, in order (host side). */
    public final List<Component> messages = new ArrayList<>();
    /** Payloads sent to this player, as decoded on arrival (host side). */
    public final List<CustomPacketPayload> receivedPayloads = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
        level.getServer().getPlayerList().placeNewPlayer(this);
        level.addFreshEntity(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
}
