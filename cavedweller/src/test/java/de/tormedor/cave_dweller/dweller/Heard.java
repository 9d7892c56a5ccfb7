/*
 * Gathers what the server sent to one player since the last take. It reads the connection's sent
 * list, sorts sound packets, channel payload messages and text components into three lists, then
 * clears the sent list so the next take starts empty. soundNames and of give the views the tests
 * compare.
 */
package de.tormedor.cave_dweller.dweller;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

// What reached one player since the last take: level sounds, channel messages and texts, read and cleared.
final class Heard {
    final List<ClientboundSoundPacket> sounds = new ArrayList<>();
    final List<Object> messages = new ArrayList<>();
    final List<String> texts = new ArrayList<>();

    private Heard() {
    }

    static Heard take(ServerPlayer player) {
        Heard heard = new Heard();
        // Entries of any other type are skipped, but the clear below still removes them.
        for (Object o : player.f_8906_.sent) {
            if (o instanceof ClientboundSoundPacket p) {
                heard.sounds.add(p);
            } else if (o instanceof SimpleChannel.Payload p) {
                // Only the payload's message is kept, so of can match it by class.
                heard.messages.add(p.message());
            } else if (o instanceof Component c) {
                heard.texts.add(c.getString());
            }
        }
        player.f_8906_.sent.clear();
        return heard;
    }

    List<String> soundNames() {
        // Each sound's name, in the order the packets were sent.
        return sounds.stream().map(p -> p.sound().m_11660_().m_135815_()).toList();
    }

    <T> List<T> of(Class<T> type) {
        // Keeps the messages that are instances of the type, in sent order, already cast.
        return messages.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
