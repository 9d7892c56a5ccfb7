package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.tormedor.cave_dweller.Fixture;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// After triggerZoomOutEffect (nothing in the mod calls it) the frames' FOV goes from 30 to 70 over 20 client ticks.
class ZoomTest {
    @Test
    void zoomOutFrom30To70Over20Ticks() {
        Host host = Fixture.forge();
        Minecraft mc = host.client(host.join("Alex"));
        ZoomEffectHandler.triggerZoomOutEffect();
        for (int tick = 0; tick <= 20; tick++) {
            mc.render(0.5f);
            assertEquals(30 + 2 * tick, mc.f_91063_.fov, 1e-4, "tick " + tick);
            host.tick(1);
        }

        // Triggered again mid-effect, it starts over from 30.
        host.tick(1);
        ZoomEffectHandler.triggerZoomOutEffect();
        host.tick(5);
        ZoomEffectHandler.triggerZoomOutEffect();
        mc.render(0.5f);
        assertEquals(30, mc.f_91063_.fov, 1e-4);
    }
}
