/*
 * Checks the /dweller command from console run to player flag. A console run turns the named
 * player's dweller flag on and then off again, and the output drained from the host confirms each
 * turn. A second case runs the dispatcher directly with sources at permission levels 0, 1 and 2,
 * and shows that only level 2 changes the flag.
 */
package de.tormedor.cave_dweller.dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;

import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// /dweller <player> toggles the mode for sources with permission 2.
class DwellerCommandTest {
    @Test
    void commandTogglesTheModeAndAnswers() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        ServerPlayer steve = host.join("Steve");

        // A successful run returns 1. Each flag check follows one host tick, and the other
        // player's flag must stay off.
        assertEquals(1, host.server.runCommand("/dweller Alex"));
        host.tick(1);
        assertTrue(Dwellers.is(alex));
        assertFalse(Dwellers.is(steve));
        assertEquals(60f, alex.m_21223_());
        // drain hands over the lines gathered so far and starts a fresh batch, so the check after
        // the second toggle sees only that toggle's console line.
        List<String> out = host.drain();
        assertTrue(out.contains("[console] Alex is now the dweller"), out::toString);
        assertTrue(out.contains("[to Alex] text: V scream, B sniff"), out::toString);

        host.server.runCommand("/dweller Alex");
        host.tick(1);
        assertFalse(Dwellers.is(alex));
        assertEquals(20f, alex.m_21233_());
        assertTrue(host.drain().contains("[console] Alex is human again"));
    }

    @Test
    void onlyPermissionTwoMayToggle() throws Exception {
        Host host = Fixture.forge();
        ServerPlayer bob = host.join("Bob");
        // Levels 0 and 1 both make execute throw CommandSyntaxException, and the flag must still
        // be off after each attempt.
        for (int level : new int[] {0, 1}) {
            CommandSourceStack source = new CommandSourceStack(host.server, bob, level, "Bob");
            assertThrows(CommandSyntaxException.class, () -> host.server.getCommands().getDispatcher().execute("dweller Bob", source));
            assertFalse(Dwellers.is(bob));
        }
        // The same player at level 2 succeeds with result 1.
        CommandSourceStack op = new CommandSourceStack(host.server, bob, 2, "Bob");
        assertEquals(1, host.server.getCommands().getDispatcher().execute("dweller Bob", op));
        assertTrue(Dwellers.is(bob));
        // The confirmation text also reaches the source player, here Bob himself.
        assertTrue(Heard.take(bob).texts.contains("Bob is now the dweller"));
    }
}
