package de.tormedor.cave_dweller.creature;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.network.CaveSound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;

import standin.host.Host;

// Shared by the creature tests: blocks, advancements and the sounds that reached a player.
final class Cave {
    private Cave() {
    }

    static void fill(Host host, int x0, int y0, int z0, int x1, int y1, int z1, boolean stone) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    host.level.setBlock(new BlockPos(x, y, z), (stone ? Blocks.STONE : Blocks.AIR).m_49966_());
                }
            }
        }
    }

    static boolean has(Host host, ServerPlayer player, String id) {
        return host.server.m_6846_().getPlayerAdvancements(player)
                .isDone(host.server.m_129889_().m_136041_(new ResourceLocation("cave_dweller", id)));
    }

    // Ids of the world sounds and the mod's CaveSound packets that reached the player since the last call.
    static List<String> sounds(ServerPlayer player) {
        List<String> out = new ArrayList<>();
        for (Object o : player.f_8906_.sent) {
            if (o instanceof ClientboundSoundPacket p) {
                out.add(p.sound().m_11660_().m_135815_());
            } else if (o instanceof SimpleChannel.Payload p && p.message() instanceof CaveSound s) {
                out.add(s.soundResource.m_135815_());
            }
        }
        player.f_8906_.sent.clear();
        return out;
    }

    // Ticks until the dweller is in the mood, at most the given number of ticks.
    static boolean reaches(Host host, CaveDwellerEntity dweller, Mood mood, int ticks) {
        for (int i = 0; i < ticks && dweller.mood != mood; i++) {
            host.tick(1);
        }
        return dweller.mood == mood;
    }

    static List<CaveDwellerEntity> dwellers(Host host) {
        List<CaveDwellerEntity> out = new ArrayList<>();
        host.level.entities.forEach(e -> {
            if (e instanceof CaveDwellerEntity d && !d.m_213877_()) {
                out.add(d);
            }
        });
        return out;
    }
}
