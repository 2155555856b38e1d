// Stand-in for NeoForge's PacketDistributor: hands payloads over in memory, as in singleplayer.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Work for each side's main thread; the host runs it after each input. */
    public static final Queue<Runnable> CLIENT_THREAD = new ArrayDeque<>();
    public static final Queue<Runnable> SERVER_THREAD = new ArrayDeque<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, true, player);
        for (CustomPacketPayload more : payloads) {
            deliver(more, true, player);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, false, Minecraft.getInstance().player);
        for (CustomPacketPayload more : payloads) {
            deliver(more, false, Minecraft.getInstance().player);
        }
    }

    private static void deliver(CustomPacketPayload payload, boolean toClient, Player player) {
        Queue<Runnable> thread = toClient ? CLIENT_THREAD : SERVER_THREAD;
        // Nothing is encoded, and the handler runs at once on the caller's thread; work it
        // enqueues waits in the queue until the host drains it.
        PayloadRegistrar.handler(payload, toClient).handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                thread.add(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }
        });
    }
}
