/*
 * Checks the J key view switch. With dweller_pov on, a press makes the client copy of the nearest
 * dweller the camera entity and a second press gives the view back to the local player, who can
 * still walk in the meantime. The view also returns when the watched dweller dies or the option is
 * turned off. With no dweller or the option off, a press leaves the camera on the player. pressJ
 * presses the key and ticks once so the press is handled.
 */
package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// With dweller_pov on, J views from the nearest dweller and back; the player keeps control (MixinLocalPlayer).
class DwellerPovTest {
    static void pressJ(Host host) {
        DwellerPov.key.press();
        host.tick(1);
    }

    @Test
    void keyJViewsFromTheNearestDwellerAndBack() {
        Host host = Fixture.forge();
        Minecraft mc = host.client(host.join("Alex"));
        CaveDwellerEntity near = Fixture.dweller(host, 9.5, 28, 0.5);
        Fixture.dweller(host, -15.5, 28, 0.5);
        ClientConfig.DWELLER_POV.set(true);
        host.tick(1);
        pressJ(host);
        // The camera must be the dweller's client copy, not the server entity.
        assertSame(host.mirror.copyOf(near), mc.m_91288_());

        // The player still walks while the camera is on the dweller.
        double z = mc.f_91074_.m_20189_();
        // Holding the forward impulse for 5 ticks must move the player more than 0.3 in z while
        // the camera is on the dweller.
        mc.f_91074_.forwardImpulse = 1;
        host.tick(5);
        mc.f_91074_.forwardImpulse = 0;
        assertTrue(mc.f_91074_.m_20189_() > z + 0.3, "moved " + (mc.f_91074_.m_20189_() - z));

        pressJ(host);
        assertSame(mc.f_91074_, mc.m_91288_());

        // Back to the player when the watched dweller dies.
        pressJ(host);
        assertSame(host.mirror.copyOf(near), mc.m_91288_());
        near.m_6469_(DamageSource.f_19317_, 1000);
        host.tick(1);
        assertSame(mc.f_91074_, mc.m_91288_());
    }

    @Test
    void noDwellerOrOptionOff() {
        Host host = Fixture.forge();
        Minecraft mc = host.client(host.join("Alex"));
        ClientConfig.DWELLER_POV.set(true);
        pressJ(host);
        // With no dweller present the press only shows this message.
        assertEquals("No Cave Dweller nearby", mc.f_91065_.overlayMessage.getString());
        assertSame(mc.f_91074_, mc.m_91288_());

        Fixture.dweller(host, 9.5, 28, 0.5);
        // The tick comes before the press, so the new dweller is in place before the option is
        // switched.
        host.tick(1);
        ClientConfig.DWELLER_POV.set(false);
        pressJ(host);
        assertSame(mc.f_91074_, mc.m_91288_());

        // Turning the option off while watching hands the view back.
        ClientConfig.DWELLER_POV.set(true);
        pressJ(host);
        assertTrue(mc.m_91288_() instanceof CaveDwellerEntity);
        ClientConfig.DWELLER_POV.set(false);
        // Switching the option off hands the view back on the next tick, with no key press.
        host.tick(1);
        assertSame(mc.f_91074_, mc.m_91288_());
    }
}
