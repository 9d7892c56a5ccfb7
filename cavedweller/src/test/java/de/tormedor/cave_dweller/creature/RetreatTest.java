/*
 * The first test wounds two unseen dwellers and forces RETREAT on each. It then ticks up to 200
 * times and collects the host's log lines. One flees with FLEEING_ACCESSOR set and is removed,
 * while the other, with resumeStalk, goes back to STALK. The second test forces RETREAT on 60
 * healthy dwellers and splits them into taken and refused. It then checks that a refusal holds for
 * 200 ticks and that the count of later acceptances falls between fixed limits.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A retreat cries once, flees out of sight and then disappears or, with resumeStalk, stalks again at
// half boldness; MixinDwellerTweaks refuses most retreats while health is at 35% or more.
class RetreatTest {
    @Test
    void retreatCriesFleesThenDisappearsOrStalksAgain() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        alex.m_146926_(90); // looking at the floor: neither dweller is seen
        // Both start 4 blocks from the origin along x, on opposite sides.
        CaveDwellerEntity gone = Fixture.dweller(host, 4.5, 28, 0.5), back = Fixture.dweller(host, -3.5, 28, 0.5);
        host.tick(2);
        // After 2 ticks the target check confirms it is hunting Alex before the retreat is forced.
        assertEquals(alex, gone.m_5448_());
        for (CaveDwellerEntity d : List.of(gone, back)) {
            d.m_21153_(30); // wounded, so the retreat is let through
            d.resumeStalk = d == back;
            d.boldness = 0.8f;
            d.setMood(Mood.RETREAT);
            assertEquals(Mood.RETREAT, d.mood);
        }
        // Log lines from before the retreat are dropped, so the counts below start from it.
        host.drain();
        List<String> out = new ArrayList<>();
        double farthest = 0;
        float resumedAt = -1, before = 0;
        // Ends once gone is removed and back has resumed, or after 200 ticks.
        for (int t = 0; t < 200 && !(gone.m_213877_() && resumedAt >= 0); t++) {
            host.tick(1);
            out.addAll(host.drain());
            if (!gone.m_213877_()) {
                assertTrue(gone.m_20088_().m_135370_(CaveDwellerEntity.FLEEING_ACCESSOR));
                farthest = Math.max(farthest, gone.m_20270_(alex));
            }
            // resumedAt takes back's boldness on the first tick it leaves RETREAT, and before
            // keeps its boldness from the last tick it was still retreating. The halving is
            // checked against that value, not the 0.8 set above.
            if (resumedAt < 0 && back.mood != Mood.RETREAT) {
                assertEquals(Mood.STALK, back.mood);
                assertFalse(back.m_213877_());
                resumedAt = back.boldness;
            } else if (resumedAt < 0) {
                before = back.boldness;
            }
        }
        // Exactly two flee cries, one per dweller, each at volume 3.00.
        assertEquals(2, out.stream().filter(l -> l.matches("\\[to Alex] sound cave_dweller:flee_[12] .* volume 3\\.00 .*")).count(), out::toString);
        assertTrue(gone.m_213877_() && out.stream().anyMatch(l -> l.startsWith("[to Alex] sound cave_dweller:disappear")), out::toString);
        // Both started 4 blocks from Alex, so more than 8 means it really fled.
        assertTrue(farthest > 8, "fled to " + farthest);
        assertEquals(before / 2, resumedAt, 0.01f);
    }

    @Test
    void mostRetreatsRefusedAboveThirtyFivePercent() {
        Host host = Fixture.forge();
        List<CaveDwellerEntity> refused = new ArrayList<>(), taken = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // i % 30 spreads them over x -15.5 to 13.5, with the first 30 at z -10.5 and the rest
            // at 10.5.
            CaveDwellerEntity d = Fixture.dweller(host, -15.5 + i % 30, 28, i < 30 ? -10.5 : 10.5);
            d.setMood(Mood.RETREAT);
            (d.mood == Mood.RETREAT ? taken : refused).add(d);
        }
        // At least one and at most half of the 60 take the retreat.
        assertTrue(taken.size() >= 1 && taken.size() <= 30, "taken " + taken.size());
        // A refusal holds for 200 ticks without a new draw, except for a badly hurt dweller.
        for (CaveDwellerEntity d : refused) {
            d.setMood(Mood.RETREAT);
            assertEquals(Mood.STROLL, d.mood);
        }
        refused.get(0).m_21153_(34);
        refused.get(0).setMood(Mood.RETREAT);
        assertEquals(Mood.RETREAT, refused.get(0).mood);
        // With nobody to flee from, a retreating dweller disappears at once.
        host.tick(1);
        assertTrue(taken.stream().allMatch(CaveDwellerEntity::m_213877_) && refused.get(0).m_213877_());
        // Together with the tick above, this makes the 200 ticks of the refusal window.
        host.tick(199);
        // skip(1) leaves out the first refused dweller, already removed, and each of the others
        // draws again.
        long later = refused.stream().skip(1).filter(d -> {
            d.setMood(Mood.RETREAT);
            return d.mood == Mood.RETREAT;
        }).count();
        // At least one, and fewer than all of the refused dwellers still present.
        assertTrue(later >= 1 && later < refused.size() - 1, "later " + later);
        // The client copy never refuses.
        CaveDwellerEntity client = ModEntityTypes.CAVE_DWELLER.get().m_20615_(new ClientLevel(host.level.m_46472_()));
        client.setMood(Mood.RETREAT);
        assertEquals(Mood.RETREAT, client.mood);
    }
}
