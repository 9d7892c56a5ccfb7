// Stand-in for the game's CommandSourceStack: only what cave_dweller calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    public final String name;
    public final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, Entity entity, int permission, String name) {
        this.server = server;
        this.entity = entity;
        this.permission = permission;
        this.name = name;
    }

    public MinecraftServer m_81377_() { return server; }
    public boolean m_6761_(int level) { return permission >= level; }

    /**
     * broadcastToAdmins is ignored; the game also tells operators when it is true.
     */
    public void m_81354_(Component message, boolean broadcastToAdmins) {
        feedback.add(message);
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message);
    }
}
