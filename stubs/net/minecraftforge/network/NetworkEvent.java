// Stand-in for the Forge 47 host (not part of the mod): only what the mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The server runs packets on its main thread already, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** The stand-in channel warns of no unhandled packets, so there is nothing to mark. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
