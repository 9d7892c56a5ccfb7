/*
 * Carries a sound id, block position, volume, pitch and seed as one message. encode writes the
 * fields and decode reads them back in the same order. handle queues HandleCaveSound.handle on the
 * network context instead of running it directly.
 */
package de.tormedor.cave_dweller.network;

import de.tormedor.cave_dweller.client.HandleCaveSound;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class CaveSound {
    public final ResourceLocation soundResource;
    public final BlockPos position;
    public final float volume;
    public final float pitch;
    public final long seed;

    /**
     * Uses a random seed from ThreadLocalRandom when the caller gives none.
     */
    public CaveSound(ResourceLocation location, BlockPos pos, float volume, float pitch) {
        this(location, pos, volume, pitch, ThreadLocalRandom.current().nextLong());
    }

    public CaveSound(ResourceLocation soundResource, BlockPos position, float volume, float pitch, long seed) {
        this.soundResource = soundResource;
        this.position = position;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

    /**
     * The write order here must match the read order in decode. Because volume and pitch are both
     * floats, swapping them on one side would still compile and would silently exchange the
     * values.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(soundResource);
        buf.m_130064_(position);
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
        buf.writeLong(seed);
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads follow the same order that
     * encode wrote the fields.
     */
    public static CaveSound decode(FriendlyByteBuf buf) {
        return new CaveSound(buf.m_130281_(), buf.m_130135_(), buf.readFloat(), buf.readFloat(), buf.readLong());
    }

    /**
     * enqueueWork defers the handling to the context's work queue rather than the network thread.
     * The packet is marked handled at once, before the queued work runs.
     */
    public static void handle(CaveSound sound, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> HandleCaveSound.handle(sound));
        context.setPacketHandled(true);
    }
}
