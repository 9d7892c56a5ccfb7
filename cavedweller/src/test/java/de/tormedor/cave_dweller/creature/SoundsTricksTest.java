package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// What a stalked player hears (Breath, the Tricks: heartbeat, breath, whispers, mimicked steps, lures) and
// the snuffed torches; steps at volume 0.75 and no cry when the dweller bites.
class SoundsTricksTest {
    static CaveDwellerEntity caged(Host host, int z) {
        for (int x = -1; x <= 1; x++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 28; y <= 31; y++) {
                    if (x != 0 || dz != 0 || y == 31) {
                        host.level.setBlock(new BlockPos(x, y, z + dz), Blocks.STONE.m_49966_());
                    }
                }
            }
        }
        return Fixture.dweller(host, 0.5, 28, z + 0.5);
    }

    static long count(List<String> lines, String regex) {
        return lines.stream().filter(l -> l.matches(regex)).count();
    }

    @Test
    void stalkedPlayerHearsTheTricks() {
        Host host = Fixture.forge();
        ServerConfig.STALK_TIME_MIN.set(3600);
        ServerConfig.STALK_TIME_MAX.set(3600);
        ServerConfig.AMBUSH.set(false);
        ServerPlayer alex = host.join("Alex");
        Minecraft mc = host.client(alex);
        // Torches behind Alex; two stalkers walled in out of sight, 5 and 11 blocks behind.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= -3; z++) {
                host.level.setBlock(new BlockPos(x, 28, z), Blocks.TORCH.m_49966_());
                host.level.setBlock(new BlockPos(x, 29, z), Blocks.TORCH.m_49966_());
            }
        }
        caged(host, -5);
        caged(host, -11);
        List<String> out = new ArrayList<>();
        for (int t = 0; t < 2000; t++) {
            host.tick(1);
            for (String l : host.drain()) {
                out.add(l.replaceAll(" at [-0-9. ]+ volume", " volume").replaceAll(" pitch.*", ""));
            }
        }
        List<String> heard = new ArrayList<>();
        for (SoundInstance s : mc.m_91106_().played) {
            heard.add(String.format("%s %.2f", s.m_7904_(), s.m_7769_()));
        }
        // Breath: quiet while stalking (one loud breath each before the stalk began); the Tricks' own breath at 0.7.
        assertTrue(count(out, ".*sound cave_dweller:stalk_breath_[123] volume 0\\.12") >= 10, out::toString);
        assertTrue(count(out, ".*sound cave_dweller:stalk_breath_[123] volume 0\\.90") <= 2, out::toString);
        assertTrue(count(out, ".*sound cave_dweller:stalk_breath_[123] volume 0\\.70") >= 2, out::toString);
        // Heartbeat, private: every 15 ticks loud from the close one, every 24 ticks softer from the far one.
        assertEquals(2000 / 15, count(heard, "cave_dweller:heartbeat 0\\.90"), 2, heard::toString);
        assertEquals(2000 / 24, count(heard, "cave_dweller:heartbeat 0\\.50"), 2, heard::toString);
        assertTrue(count(heard, "cave_dweller:whisper_[12] 0\\.80") >= 1, heard::toString);
        // A lure: a far scream or steps walking off, only Alex hears it; mimicked steps are heard in the level.
        assertTrue(count(heard, "cave_dweller:scream_close_[1-4] 1\\.40|minecraft:block\\.stone\\.step 0\\.45") >= 1, heard::toString);
        assertTrue(count(out, ".*sound minecraft:block\\.stone\\.step volume 0\\.30") >= 3, out::toString);
        // Torches go out behind Alex's back: lights_out.
        assertTrue(count(out, ".*sound minecraft:block\\.fire\\.extinguish volume 0\\.40") >= 1, out::toString);
        assertTrue(alex.m_8960_().isDone(host.server.m_129889_().m_136041_(new ResourceLocation("cave_dweller", "lights_out"))));
    }

    @Test
    void stepsAtThreeQuartersAndNoCryOnABite() {
        Host host = Fixture.forge();
        ServerConfig.ATTACK_ANIMALS.set(true);
        ServerPlayer alex = host.join("Alex");
        alex.creative = true;
        Fixture.dweller(host, 8.5, 28, 0.5);
        host.tick(80); // past AttackSound's first 70-tick throttle
        FeedTest.Cow cow = FeedTest.put(host, FeedTest.COW, -6.5, 0.5);
        List<String> out = new ArrayList<>();
        for (int t = 0; t < 300 && cow.m_6084_(); t++) {
            host.tick(1);
            out.addAll(host.drain());
        }
        assertFalse(cow.m_6084_());
        assertTrue(count(out, ".*sound cave_dweller:chase_step_[1-4] .*") >= 3, out::toString);
        assertTrue(out.stream().filter(l -> l.contains("_step_")).allMatch(l -> l.contains(" volume 0.75 ")), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.contains("cave_dweller:flee")), out::toString);
    }
}
