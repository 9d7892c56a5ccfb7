/*
 * Calls Achievements.grant with a dweller, with null and with an unknown id, then with each of
 * five known ids, and checks each player's advancement progress. The done helper looks the
 * advancement up on the server by its cave_dweller id and asks the player's progress whether it is
 * complete.
 */
package de.tormedor.cave_dweller.data;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.util.Achievements;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// Achievements.grant awards the mod's advancements to server players and ignores everyone and everything else.
class AchievementsTest {
    static boolean done(Host host, ServerPlayer player, String id) {
        return player.m_8960_().isDone(host.server.m_129889_().m_136041_(new ResourceLocation("cave_dweller", id)));
    }

    @Test
    void grantAwardsServerPlayersOnly() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex"), steve = host.join("Steve");
        Achievements.grant(Fixture.dweller(host, 5, 28, 5), "chased");
        // None of these three calls may throw, and none may give chased to either player.
        Achievements.grant(null, "chased");
        Achievements.grant(alex, "no_such_advancement");
        assertFalse(done(host, alex, "chased") || done(host, steve, "chased"));
        // Each id is granted to Alex alone and must be done for him but not for Steve, so grant
        // touches only the player it is given.
        for (String id : new String[] {"staring_contest", "lights_out", "someone_else", "it_was_waiting", "chased"}) {
            Achievements.grant(alex, id);
            assertTrue(done(host, alex, id), id);
            assertFalse(done(host, steve, id), id);
        }
    }
}
