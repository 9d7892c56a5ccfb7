package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The dweller's bite hits 2.8 times harder and slows it; events 98 / 99 reach the client copy, whose
// predicate then picks the hit or land animation, the kill one above both.
class HitLandTest {
    static String anim(Host host, CaveDwellerEntity server) {
        CaveDwellerEntity copy = (CaveDwellerEntity) host.mirror.copyOf(server);
        return copy.getFactory().getOrCreateAnimationData(copy.m_19879_()).getAnimationControllers().get("controller").getAnimation().getNames().get(0);
    }

    @Test
    void hitLandAndKillAnimations() {
        Host host = Fixture.forge();
        ServerConfig.HIT_AND_RUN_CHANCE.set(0.0);
        ServerPlayer alex = host.join("Alex");
        Minecraft mc = host.client(alex);
        // Right behind Alex, unseen: the stalk turns into a chase at once.
        CaveDwellerEntity d = Fixture.dweller(host, 0.5, 28, -1.5);
        // Two more drop onto the open surface, from 8 and from 5 blocks.
        CaveDwellerEntity far = Fixture.dweller(host, 10.5, 72, 10.5);
        CaveDwellerEntity low = Fixture.dweller(host, -10.5, 69, 10.5);
        List<String> seen = new ArrayList<>(), lowSeen = new ArrayList<>(), farSeen = new ArrayList<>();
        int firstHit = -1;
        for (int t = 0; t < 80 && d.m_20197_().isEmpty(); t++) {
            host.tick(1);
            mc.render(0);
            if (firstHit < 0 && alex.m_21223_() < 20) {
                firstHit = t;
                assertEquals(20 - 6 * 2.8f, alex.m_21223_(), 1e-4);
                assertNotNull(d.m_21124_(MobEffects.f_19597_));
                assertEquals(3, d.m_21124_(MobEffects.f_19597_).getAmplifier());
                assertTrue(host.drain().contains("[to Alex] EntityEvent[entityId=" + d.m_19879_() + ", eventId=98]"));
            }
            String a = anim(host, d);
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(a)) {
                seen.add(a);
            }
            lowSeen.add(anim(host, low));
            farSeen.add(anim(host, far) + (far.m_21124_(MobEffects.f_19597_) != null ? " slow" : ""));
        }
        assertTrue(firstHit >= 0 && d.mood == Mood.CHASE, seen::toString);
        // The hit plays for its window and then gives way; the lethal bite starts the kill, which wins over the new hit.
        assertTrue(seen.contains("animation.cave_dweller.hit"), seen::toString);
        assertEquals(List.of(alex), d.m_20197_());
        host.tick(1);
        mc.render(0);
        assertEquals("animation.cave_dweller.kill", anim(host, d));
        assertTrue(host.drain().stream().anyMatch(l -> l.endsWith("eventId=98]")));
        int hits = seen.indexOf("animation.cave_dweller.hit");
        assertTrue(seen.subList(hits + 1, seen.size()).stream().anyMatch(s -> !s.endsWith(".hit")), seen::toString);
        // Landing from 8 blocks: slowed, the land animation for its window; from 5 blocks: nothing.
        assertTrue(farSeen.contains("animation.cave_dweller.land slow"), farSeen::toString);
        assertTrue(lowSeen.stream().noneMatch(s -> s.endsWith(".land")), lowSeen::toString);
        assertNull(low.m_21124_(MobEffects.f_19597_));
    }
}
