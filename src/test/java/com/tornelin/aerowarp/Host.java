package com.tornelin.aerowarp;

import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;
import com.tornelin.aerowarp.blockentity.CoreBlockEntity;
import com.tornelin.aerowarp.client.ShipGlowRenderer;
import com.tornelin.aerowarp.registry.ModBlocks;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/**
 * A fresh integrated server with one player the client plays as, on the mod loaded once per run.
 */
final class Host {
    static {
        ModLoader.load();
    }

    /** The standard ship's plot, 0..9 on each axis from (0, 64, 0): volume 729 for the cost. */
    static final BlockPos CONSOLE = new BlockPos(4, 65, 4);
    static final BlockPos CORE = new BlockPos(5, 65, 4);

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = new ServerPlayer(level);
    ServerSubLevel ship;

    /** The client forgets the glow of ships in earlier worlds. */
    Host() {
        Minecraft.getInstance().joinAs(player);
        ShipGlowRenderer.GLOWING_SHIPS.clear();
    }

    /** A ship tracked by the player, its plot spanning min..max. */
    ServerSubLevel ship(BlockPos min, BlockPos max) {
        ship = SubLevelContainer.getContainer(level).allocate(min, max);
        ship.getTrackingPlayers().add(player.getUUID());
        return ship;
    }

    /** The standard ship with a console linked to a core holding {@code fe}, the player beside it. */
    ConsoleBlockEntity shipConsole(int fe) {
        ship(new BlockPos(0, 64, 0), new BlockPos(9, 73, 9));
        ConsoleBlockEntity console = console(CONSOLE);
        console.addLinkedCore(core(CORE, fe).getBlockPos());
        player.setPos(4.5, 66, 5.5);
        return console;
    }

    @SuppressWarnings("unchecked")
    <T> T place(Block block, BlockPos pos) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        return (T) level.getBlockEntity(pos);
    }

    ConsoleBlockEntity console(BlockPos pos) {
        return place(ModBlocks.CONSOLE.get(), pos);
    }

    CoreBlockEntity core(BlockPos pos, int fe) {
        CoreBlockEntity core = place(ModBlocks.CORE.get(), pos);
        core.receiveEnergy(fe, false);
        return core;
    }

    void use(ItemStack stack, BlockPos pos) {
        use(level, stack, pos);
    }

    void use(ServerLevel in, ItemStack stack, BlockPos pos) {
        stack.getItem().useOn(new UseOnContext(in, player, InteractionHand.MAIN_HAND, stack, hit(pos)));
    }

    void useWithEmptyHand(BlockPos pos) {
        level.getBlockState(pos).useWithoutItem(level, player, hit(pos));
    }

    private static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    String lastMessage() {
        return player.messages.getLast().getString();
    }

    static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    /** The newest payload of that type the player was sent. */
    <T> T last(Class<T> type) {
        return player.receivedPayloads.reversed().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
