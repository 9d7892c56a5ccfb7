/*
 * Follows dweller flags across leaving, rejoining and respawning, using the server's PlayerList.
 * Removing a player turns the mode off on that entity and sends a false State to the others, yet
 * placing the same player back restores it. A player who joins receives a State for every dweller,
 * including their own. Respawn yields a new entity that must carry the flag, which is kept in the
 * PlayerPersisted tag of persistent data.
 */
package de.tormedor.cave_dweller.dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The mode survives logout/login and respawn; logout cleans; a joining player learns everyone's state.
class DwellerPersistenceTest {
    @Test
    void loginRestoresLogoutCleansAndJoinersLearnStates() {
        Host host = Fixture.forge();
        PlayerList list = host.server.m_6846_();
        ServerPlayer sam = host.join("Sam");
        ServerPlayer tia = host.join("Tia");
        host.server.runCommand("/dweller Sam");
        host.server.runCommand("/dweller Tia");
        host.tick(1);
        // Drops the enable output so the later takes see only what leaving and joining send.
        host.drain();

        // The checks follow remove directly, with no tick, so the reset happens inside the removal
        // itself.
        list.remove(sam);
        assertFalse(Dwellers.is(sam));
        assertEquals(20f, sam.m_21233_());
        assertEquals(0.1, sam.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_).getValue(), 1e-9);
        // Tia receives exactly one State for Sam, with false.
        assertEquals(List.of(new DwellerNet.State(sam.m_20148_(), false)), Heard.take(tia).of(DwellerNet.State.class));
        host.tick(1);
        // A tick while Sam is away leaves him at 20, so no mode logic runs for a removed player.
        assertEquals(20f, sam.m_21233_(), "no mode ticks while away");
        Heard.take(sam);

        // The same entity object joins again. One tick later it is a dweller again and reads 60.
        list.placeNewPlayer(sam);
        host.tick(1);
        assertTrue(Dwellers.is(sam));
        assertEquals(60f, sam.m_21223_());
        // Sam learns Tia's state and his own, and Tia learns of Sam's return.
        List<DwellerNet.State> states = Heard.take(sam).of(DwellerNet.State.class);
        assertTrue(states.contains(new DwellerNet.State(tia.m_20148_(), true)), states::toString);
        assertTrue(states.contains(new DwellerNet.State(sam.m_20148_(), true)), states::toString);
        assertTrue(Heard.take(tia).of(DwellerNet.State.class).contains(new DwellerNet.State(sam.m_20148_(), true)));

        // Tia is toggled off just before leaving, and she stays off after rejoining. What is
        // restored follows her last toggle.
        host.server.runCommand("/dweller Tia");
        list.remove(tia);
        list.placeNewPlayer(tia);
        host.tick(1);
        assertFalse(Dwellers.is(tia), "turned off before leaving, stays off");

        // A client for Sam gets one tick to receive states before it disconnects. Afterwards
        // Dwellers.is on Sam is false.
        Minecraft mc = host.client(sam);
        host.tick(1);
        mc.disconnect();
        assertFalse(Dwellers.is(sam), "the client forgets every dweller on logout");
    }

    @Test
    void respawnKeepsTheMode() {
        Host host = Fixture.forge();
        PlayerList list = host.server.m_6846_();
        ServerPlayer una = host.join("Una");
        host.server.runCommand("/dweller Una");
        host.tick(1);
        // 100 damage of f_19317_ kills Una. respawn returns a new entity, which must have the
        // flag, read 60 on both values and be silent.
        una.m_6469_(DamageSource.f_19317_, 100);
        ServerPlayer back = list.respawn(una, true);
        host.tick(1);
        assertTrue(Dwellers.is(back));
        assertEquals(60f, back.m_21233_());
        assertEquals(60f, back.m_21223_(), "healed on the new body");
        assertTrue(back.isSilent());
        // The flag is stored as the boolean cave_dweller_mode inside the PlayerPersisted compound.
        assertTrue(back.getPersistentData().m_128469_("PlayerPersisted").m_128471_("cave_dweller_mode"));

        // Toggling off before the next respawn leaves the new body with 20.
        host.server.runCommand("/dweller Una");
        ServerPlayer again = list.respawn(back, true);
        host.tick(1);
        assertFalse(Dwellers.is(again));
        assertEquals(20f, again.m_21233_());
    }
}
