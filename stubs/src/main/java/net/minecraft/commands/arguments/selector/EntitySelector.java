// Stand-in for the game's EntitySelector: only what cave_dweller calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

// Only a player name; selectors such as @p are not offered.
public class EntitySelector {
    public final String playerName;

    public EntitySelector(String playerName) { this.playerName = playerName; }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer p = source.m_81377_().m_6846_().getPlayerByName(playerName);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
