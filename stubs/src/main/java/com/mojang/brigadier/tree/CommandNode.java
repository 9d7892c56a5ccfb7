// Stand-in for Brigadier's CommandNode: only what cave_dweller calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Iterable<CommandNode<S>> getChildren() { return children.values(); }
    /**
     * A child with the same name replaces the old one here, whereas Brigadier merges its command
     * and children into the existing node.
     */
    public void addChild(CommandNode<S> node) { children.put(node.name, node); }

    // Reads this node's word at the reader's cursor; stores an argument's value in arguments.
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
