// Stand-in for Forge's NetworkEvent: only what cave_dweller calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        // The stand-in delivers packets on the main thread, so queued work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public ServerPlayer getSender() { return sender; }

        // Nothing waits on it: the stand-in handles a packet as it arrives.
        public void setPacketHandled(boolean handled) { }
    }
}
