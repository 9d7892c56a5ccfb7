/*
 * Builds the mod's SimpleChannel at cave_dweller:dweller and registers four record messages under
 * discriminators 0 to 3, each with an encoder, a decoder and a handler. Every handler moves its
 * work into enqueueWork and marks the packet handled; the three client-bound messages go to
 * DwellerClient and the server-bound Action goes to DwellerServer.action. init() has to run before
 * any message is sent or received, because the messages are registered only there.
 */
package de.tormedor.cave_dweller.dweller;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The dweller network channel. Message types:
 * <ul>
 *   <li>{@link Action} c->s: player action (0 = scream, 1 = sniff, 127 = night vision)</li>
 *   <li>{@link State} s->c: a player's dweller on/off</li>
 *   <li>{@link Emote} s->c: emote override for a few ticks</li>
 *   <li>{@link Sniff} s->c: glow a set of entity ids client-side</li>
 * </ul>
 */
public class DwellerNet {
    /**
     * Both predicates compare the peer's version string with "1", so a peer that reports any other
     * string is rejected on either side.
     */
    private static final String VER = "1";
    public static final SimpleChannel CH = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cave_dweller", "dweller"), () -> VER, VER::equals, VER::equals);

    public record Action(byte id) { }
    public record State(UUID id, boolean on) { }
    public record Emote(UUID id, byte type, int ticks) { }
    public record Sniff(int[] ids, int ticks) { }

    public static void init() {
        // Client and server must register the same discriminators for the same classes, since a
        // packet is decoded by the number it carries.
        CH.registerMessage(0, Action.class,
                (m, b) -> b.writeByte(m.id()),
                (b) -> new Action(b.readByte()),
                (m, ctx) -> {
                    final NetworkEvent.Context context = ctx.get();
                    // The sender is read before the work is queued. A null sender is skipped
                    // inside the task, and the raw id byte is passed on exactly as received.
                    final ServerPlayer sender = context.getSender();
                    context.enqueueWork(() -> {
                        if (sender != null) {
                            DwellerServer.action(sender, m.id());
                        }
                    });
                    context.setPacketHandled(true);
                });
        CH.registerMessage(1, State.class,
                (m, b) -> { b.m_130077_(m.id()); b.writeBoolean(m.on()); },
                (b) -> new State(b.m_130259_(), b.readBoolean()),
                (m, ctx) -> {
                    final NetworkEvent.Context c = ctx.get();
                    c.enqueueWork(() -> DwellerClient.onState(m));
                    c.setPacketHandled(true);
                });
        CH.registerMessage(2, Emote.class,
                (m, b) -> { b.m_130077_(m.id()); b.writeByte(m.type()); b.m_130130_(m.ticks()); },
                (b) -> new Emote(b.m_130259_(), b.readByte(), b.m_130242_()),
                (m, ctx) -> {
                    final NetworkEvent.Context c = ctx.get();
                    c.enqueueWork(() -> DwellerClient.onEmote(m));
                    c.setPacketHandled(true);
                });
        CH.registerMessage(3, Sniff.class,
                (m, b) -> { b.m_130089_(m.ids()); b.m_130130_(m.ticks()); },
                (b) -> new Sniff(b.m_130100_(), b.m_130242_()),
                (m, ctx) -> {
                    final NetworkEvent.Context c = ctx.get();
                    c.enqueueWork(() -> DwellerClient.onSniff(m));
                    c.setPacketHandled(true);
                });
    }
}
