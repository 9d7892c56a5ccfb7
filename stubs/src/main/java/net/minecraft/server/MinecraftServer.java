// Stand-in for the game's MinecraftServer: only what cave_dweller calls.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    public final GameRules gameRules = new GameRules();
    public final Map<ResourceKey<Level>, Map<String, CompoundTag>> savedData = new HashMap<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final ServerLevel overworld;
    // The client's level in this JVM, if any: entity events reach its copies of the entities.
    public Level clientMirror;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public final CommandSourceStack console = new CommandSourceStack(this, null, 4, "Server");
    public int tickCount;

    public MinecraftServer() { overworld = addLevel(Level.OVERWORLD); }

    public ServerLevel addLevel(ResourceKey<Level> key) {
        ServerLevel level = new ServerLevel(this, key);
        levels.put(key, level);
        return level;
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return overworld; }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerAdvancementManager m_129889_() { return advancements; }

    public void tickServer() {
        // Fabric's END_SERVER_TICK is never fired here, unlike Fabric's own server, which fires it
        // after each tick.
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        // Counted after the levels tick, whereas the game increments tickCount before ticking
        // them.
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void start() {
        ServerLifecycleHooks.currentServer = this;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void stop() {
        // Only each level's saved data is written; the game also saves chunks and players on stop.
        for (ServerLevel level : levels.values()) level.m_8895_().save();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        ServerLifecycleHooks.currentServer = null;
    }

    // A failing command reports its message to the console's feedback and returns 0.
    public int runCommand(String line) {
        try {
            return commands.getDispatcher().execute(line.startsWith("/") ? line.substring(1) : line, console);
        } catch (CommandSyntaxException e) {
            console.feedback.add(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
