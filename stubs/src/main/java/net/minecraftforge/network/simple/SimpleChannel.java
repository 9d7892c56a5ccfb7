// Stand-in for Forge's SimpleChannel: only what cave_dweller calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    // The server player of the client in this JVM; set by whoever joins the client to the server.
    public static Supplier<ServerPlayer> localSender;

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    // What a server player was sent on a channel: the bytes on the wire and the message they decode to.
    public record Payload(ResourceLocation channel, Object message, byte[] bytes) { }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(Object msg, NetworkEvent.Context context) { handler.accept((M) msg, () -> context); }
    }

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        Message<MSG> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /**
     * Unlike Forge, nothing crosses a network: each target player's connection records a Payload,
     * and when that player's UUID matches this JVM's client player, the handler runs at once on
     * this thread with no sender.
     */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG msg) {
        byte[] bytes = encode(msg);
        for (ServerPlayer player : target.players()) {
            player.f_8906_.sent.add(new Payload(name, decode(bytes), bytes));
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) handle(bytes, null);
        }
    }

    /**
     * Unlike Forge, no packet is sent: the handler runs at once in this JVM, with localSender's
     * player as sender, or null when localSender is unset.
     */
    public <MSG> void sendToServer(MSG msg) {
        handle(encode(msg), localSender == null ? null : localSender.get());
    }

    // The discriminator byte, then the message's own encoding.
    @SuppressWarnings("unchecked")
    private <MSG> byte[] encode(MSG msg) {
        Message<MSG> message = (Message<MSG>) byType.get(msg.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(message.index);
        message.encoder.accept(msg, buf);
        return ByteBufUtil.getBytes(buf.unwrap());
    }

    private Object decode(byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        return byIndex.get((int) buf.readByte()).decoder.apply(buf);
    }

    private void handle(byte[] bytes, ServerPlayer sender) {
        Object msg = decode(bytes);
        byIndex.get((int) bytes[0]).handle(msg, new NetworkEvent.Context(sender));
    }
}
