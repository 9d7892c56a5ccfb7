// Stand-in for Forge's PacketDistributor: only what cave_dweller calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    // Players within this many blocks of an entity track it.
    private static final double TRACKING_RANGE = 64;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_());
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>();
        for (Player p : entity.m_9236_().m_6907_()) {
            // Forge asks the server's entity tracker, whose range depends on the entity type, but
            // here a fixed 64-block distance decides.
            if (p instanceof ServerPlayer sp && (p == entity || p.m_20270_(entity) <= TRACKING_RANGE)) players.add(sp);
        }
        return players;
    });

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> players.apply(input.get())); }

    public PacketTarget noArg() { return new PacketTarget(() -> players.apply(null)); }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }

        public List<ServerPlayer> players() { return players.get(); }
    }
}
