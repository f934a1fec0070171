package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's network event. */
public class NetworkEvent {
    private NetworkEvent() {
    }

    /** A packet's context: its sending player on the server, null on the client. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Queues the work for the next tick of the side the packet arrived on. */
        public void enqueueWork(Runnable work) {
            if (sender != null) {
                sender.m_20194_().execute(work);
            } else {
                Minecraft.m_91087_().execute(work);
            }
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
