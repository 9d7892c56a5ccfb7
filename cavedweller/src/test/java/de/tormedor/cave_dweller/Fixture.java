package de.tormedor.cave_dweller;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.api.distmarker.Dist;

import standin.host.Host;

// Shared by the tests: a fresh plain world under the Forge start (the mod itself loads once per test JVM).
public final class Fixture {
    private static Path dir;

    private Fixture() {
    }

    public static synchronized Host forge() {
        try {
            if (dir == null) {
                dir = Files.createTempDirectory("cave_dweller");
            }
            return new Host("forge", Dist.CLIENT, dir);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Yaw toward the entity, eyes level: the player watches it when nothing is in the way.
    public static void face(ServerPlayer player, Entity at) {
        double dx = at.m_20185_() - player.m_20185_(), dz = at.m_20189_() - player.m_20189_();
        player.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        player.m_146926_(0);
    }

    // A dweller spawned as the mod spawns one: created, finalized, added to the level.
    public static CaveDwellerEntity dweller(Host host, double x, double y, double z) {
        CaveDwellerEntity dweller = ModEntityTypes.CAVE_DWELLER.get().m_20615_(host.level);
        dweller.m_7678_(x, y, z, 0, 0);
        dweller.m_6518_(host.level, host.level.m_6436_(dweller.m_20183_()), MobSpawnType.EVENT, null, null);
        host.level.m_7967_(dweller);
        return dweller;
    }
}
