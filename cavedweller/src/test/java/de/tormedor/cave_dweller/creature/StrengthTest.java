/*
 * Compares a dweller made straight from its entity type with one placed through Fixture.dweller,
 * then lets the placed one hunt a Steve and reads its speed modifier before, during and after the
 * hunt. Alex is creative, so he cannot be taken as a target and the Steve is the only prey.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModEntityTypes;
import de.tormedor.cave_dweller.steve.Steve;
import de.tormedor.cave_dweller.steve.SteveReg;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A spawned dweller has 2.5 times the base health, and runs at speed 1.45 while it hunts a Steve.
class StrengthTest {
    @Test
    void tankyAtSpawnAndFastOnASteve() {
        Host host = Fixture.forge();
        host.join("Alex").creative = true;
        // Made from the type alone, without the spawn step that multiplies health, so it keeps the
        // base 40.
        CaveDwellerEntity plain = ModEntityTypes.CAVE_DWELLER.get().m_20615_(host.level);
        assertEquals(40f, plain.m_21233_());
        CaveDwellerEntity d = Fixture.dweller(host, 0.5, 28, 6.5);
        assertEquals(100f, d.m_21233_());
        assertEquals(100f, d.m_21223_());
        Steve steve = SteveReg.steve.m_20615_(host.level);
        steve.m_7678_(12.5, 28, 6.5, 0, 0);
        host.level.m_7967_(steve);
        // Outside a hunt the modifier follows boldness: boldness 0.5 gives 1.0 + 0.1 = 1.1.
        assertEquals(1.0 + 0.2 * d.boldness, d.getSpeedModifier(), 1e-6);
        boolean hunted = false;
        // Ends when the Steve dies or after 400 ticks; on every tick it is the target, the speed
        // must be exactly 1.45.
        for (int t = 0; t < 400 && steve.m_6084_(); t++) {
            host.tick(1);
            if (d.m_5448_() == steve) {
                hunted = true;
                assertEquals(1.45, d.getSpeedModifier(), 1e-6);
            }
        }
        assertTrue(hunted);
        assertFalse(steve.m_6084_());
        host.tick(2);
        // Two ticks after the kill, the boldness formula applies again.
        assertEquals(1.0 + 0.2 * d.boldness, d.getSpeedModifier(), 1e-6);
    }
}
