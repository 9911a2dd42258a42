// Stand-in for Minecraft's client, in one process with its integrated server.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** The block entity renderers registered by mods, by type (host side). */
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    @Nullable
    public Screen screen;
    @Nullable
    public ClientLevel level;
    /** The integrated server's player this client plays as (host side). */
    @Nullable
    public ServerPlayer serverPlayer;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return INSTANCE; }

    /** Host call: play as {@code player}, in the client copy of its level, with no screen open. */
    public void joinAs(ServerPlayer player) {
        serverPlayer = player;
        level = player.serverLevel().clientLevel;
        screen = null;
    }

    public void setScreen(@Nullable Screen newScreen) {
        screen = newScreen;
        // Laid out at the scaled GUI size of a 1280x720 window.
        if (newScreen != null) newScreen.init(this, 427, 240);
    }

    public RenderBuffers renderBuffers() { return renderBuffers; }
}
