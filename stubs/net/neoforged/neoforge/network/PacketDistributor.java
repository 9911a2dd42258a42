// Stand-in for NeoForge's PacketDistributor: encodes, decodes and handles each payload.
package net.neoforged.neoforge.network;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client to the server, as the player the client plays as. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().serverPlayer;
        if (player == null) throw new IllegalStateException("The client is not in a world");
        deliver(lookup(PayloadRegistrar.TO_SERVER, payload), payload, player, false);
    }

    /** Recorded on the player; handled by the client when the player is the one it plays as. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(lookup(PayloadRegistrar.TO_CLIENT, payload), payload, player, true);
    }

    private static Registration<?> lookup(Map<ResourceLocation, Registration<?>> handlers, CustomPacketPayload payload) {
        Registration<?> registration = handlers.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("No handler for payload " + payload.type().id());
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload,
                                                                ServerPlayer player, boolean toClient) {
        // Encodes, decodes and handles in place on the caller's thread; NeoForge sends over the
        // network and handles later.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T arrived = registration.codec().decode(buffer);
        if (toClient) player.receivedPayloads.add(arrived);
        if (!toClient || player == Minecraft.getInstance().serverPlayer) {
            registration.handler().handle(arrived, new Context(player));
        }
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once; NeoForge queues it for the main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
