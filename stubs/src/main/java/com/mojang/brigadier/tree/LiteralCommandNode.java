// Stand-in for Brigadier's LiteralCommandNode: only what cave_dweller calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(literal, command, requirement); }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        // A literal holding characters not allowed in unquoted strings never matches here, unlike
        // Brigadier's prefix match.
        if (!reader.readUnquotedString().equals(getName())) throw new CommandSyntaxException("Expected " + getName());
    }
}
