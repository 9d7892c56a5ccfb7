// Stand-in for the game's ServerLevel: only what cave_dweller calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    public final List<Particles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.gameRules = server.gameRules;
        this.dataStorage = new DimensionDataStorage(server.savedData.computeIfAbsent(dimension, k -> new HashMap<>()));
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /**
     * Returns a default instance for every position, unlike the game's, which weighs day time and
     * local inhabited time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !e.m_213877_()) out.add(p);
        return out;
    }

    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            T t = e.m_213877_() ? null : test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    public void tick() {
        // Day time advances on every tick here, ignoring the doDaylightCycle rule that gates it in
        // the game.
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_8119_();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) {
                entities.remove(e);
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
            }
        }
    }

    // Recorded per call; the return value is the number of players within 32 blocks, as the game counts them.
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (dist2(p, x, y, z) <= 32 * 32) n++;
        return n;
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double r = 16 * Math.max(volume, 1);
        long seed = f_46441_.nextLong();
        for (ServerPlayer p : m_6907_()) {
            if (p != except && dist2(p, x, y, z) <= r * r) p.f_8906_.m_9829_(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch, seed));
        }
    }

    // As the game's entity sound packet: the client of this JVM, when in range, hears it bound to its copy of the entity.
    @Override
    public void m_6269_(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        super.m_6269_(except, at, sound, source, volume, pitch);
        Minecraft mc = Minecraft.m_91087_();
        Level mirror = server.clientMirror;
        Entity copy = mirror != null && mirror.m_46472_() == m_46472_() ? mirror.m_6815_(at.m_19879_()) : null;
        if (copy == null || mc == null || mc.f_91074_ == null) return;
        double r = 16 * Math.max(volume, 1);
        for (ServerPlayer p : m_6907_()) {
            if (p != except && p.m_20148_().equals(mc.f_91074_.m_20148_()) && dist2(p, at.m_20185_(), at.m_20186_(), at.m_20189_()) <= r * r)
                mc.m_91106_().m_120367_(new EntityBoundSoundInstance(sound, source, volume, pitch, copy, f_46441_.nextLong()));
        }
    }

    @Override
    public void m_7605_(Entity entity, byte id) {
        for (ServerPlayer p : m_6907_()) {
            // Uses a fixed 64-block radius, where the game sends to the players tracking the
            // entity, including the entity itself when it is a player.
            if (dist2(p, entity.m_20185_(), entity.m_20186_(), entity.m_20189_()) <= 64 * 64) p.f_8906_.m_9829_(new EntityEvent(entity.m_19879_(), id));
        }
        Level mirror = server.clientMirror;
        Entity copy = mirror != null && mirror.m_46472_() == m_46472_() ? mirror.m_6815_(entity.m_19879_()) : null;
        if (copy != null) copy.m_7822_(id);
    }

    private static double dist2(Entity e, double x, double y, double z) {
        double dx = e.m_20185_() - x, dy = e.m_20186_() - y, dz = e.m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public record Particles(ParticleOptions type, double x, double y, double z, int count) {
    }

    public record EntityEvent(int entityId, byte eventId) implements Packet<Object> {
    }
}
