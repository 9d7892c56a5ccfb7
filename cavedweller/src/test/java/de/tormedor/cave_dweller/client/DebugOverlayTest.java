package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// With debug_overlay on, a frame draws the panel on the nearest living dweller (aggressive in a chase); with it off, nothing.
class DebugOverlayTest {
    // Distance as the client sees it: from the local player to the dweller's client copy.
    static List<String> panel(int count, CaveDwellerEntity d, Host host) {
        Minecraft mc = Minecraft.m_91087_();
        return List.of("Cave Dwellers loaded: " + count,
                "Mood: " + d.syncedMood() + (d.m_5912_() ? " (aggressive)" : ""),
                "Distance: " + Math.round(mc.f_91074_.m_20270_(host.mirror.copyOf(d))) + "m",
                "Target: Alex",
                "Boldness: " + Math.round(d.boldness * 100) + "%",
                "Seen: " + d.seenByAnyone + "  Crouch: " + d.m_20088_().m_135370_(CaveDwellerEntity.STALKING_ACCESSOR) + "  Crawl: false",
                "Invisible: false  HP: 100/100");
    }

    @Test
    void panelOnTheNearestDweller() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity a = Fixture.dweller(host, 9.5, 28, 0.5);
        CaveDwellerEntity b = Fixture.dweller(host, -15.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        host.tick(40);
        // Both roam while the copies sync; the panel follows whichever is nearer now.
        boolean aNearer = mc.f_91074_.m_20270_(host.mirror.copyOf(a)) < mc.f_91074_.m_20270_(host.mirror.copyOf(b));
        CaveDwellerEntity near = aNearer ? a : b, far = aNearer ? b : a;
        ClientConfig.DEBUG_OVERLAY.set(true);
        mc.render(0);
        assertEquals(panel(2, near, host), mc.f_91062_.drawn);

        // The client copy shows a chase as the server runs it.
        near.setMood(Mood.CHASE);
        host.tick(2);
        mc.render(0);
        assertEquals("Mood: CHASE (aggressive)", mc.f_91062_.drawn.get(1));

        // A dead dweller is neither counted nor shown.
        near.m_6469_(DamageSource.f_19317_, 1000);
        host.tick(1);
        mc.render(0);
        assertEquals(panel(1, far, host), mc.f_91062_.drawn);

        ClientConfig.DEBUG_OVERLAY.set(false);
        mc.render(0);
        assertEquals(List.of(), mc.f_91062_.drawn);
    }
}
