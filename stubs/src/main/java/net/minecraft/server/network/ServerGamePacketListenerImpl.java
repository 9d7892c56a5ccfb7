// Stand-in for the game's ServerGamePacketListenerImpl: only what cave_dweller calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    // Everything that reached this player, in order: packets, chat and action-bar Components, channel messages.
    public final List<Object> sent = new ArrayList<>();
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public void send(Packet<?> packet) { m_9829_(packet); }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) { player.m_7678_(x, y, z, yRot, xRot); }
}
