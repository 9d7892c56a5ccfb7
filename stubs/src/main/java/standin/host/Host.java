// Stand-in for the game's part around the mod: one server with one plain level, players, ticks and what reaches them.
package standin.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Host {
    // The cave: air for |x|, |z| <= 16 and 28 <= y <= 33; stone elsewhere below the surface at y 64; open sky above.
    public static final BlockPos SPAWN = new BlockPos(0, 28, 0);

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.m_129783_();
    public ClientMirror mirror;

    // Loads the mod under "forge" or "fabric", then starts a server with the plain level.
    public Host(String loader, Dist dist, Path gameDir) throws Exception {
        System.setProperty("fabric.configDir", gameDir.resolve("config").toString());
        if (loader.equals("fabric")) {
            FabricStart.start(dist == Dist.CLIENT);
        } else {
            ForgeStart.start(dist, gameDir, false);
        }
        level.generator = Host::plain;
        server.start();
    }

    public static BlockState plain(BlockPos pos) {
        int x = Math.abs(pos.m_123341_()), y = pos.m_123342_(), z = Math.abs(pos.m_123343_());
        boolean cave = x <= 16 && z <= 16 && y >= 28 && y <= 33;
        return y >= 64 || cave ? Blocks.AIR.m_49966_() : Blocks.STONE.m_49966_();
    }

    // A player logs in at the cave's centre (offset so several do not stand in one spot).
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(id, name));
        int n = server.m_6846_().m_11314_().size();
        player.m_7678_(SPAWN.m_123341_() + 0.5 + 2 * n, SPAWN.m_123342_(), SPAWN.m_123343_() + 0.5, 0, 0);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    // The client of one player: its level mirrors the server level, packets reach it, its messages come back as that player's.
    public Minecraft client(ServerPlayer player) {
        Minecraft mc = new Minecraft();
        ClientLevel clientLevel = new ClientLevel(level.m_46472_());
        clientLevel.generator = level::m_8055_;
        LocalPlayer local = new LocalPlayer(clientLevel, player.m_36316_());
        local.m_20234_(player.m_19879_());
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        mc.setLevel(clientLevel, local);
        server.clientMirror = clientLevel;
        SimpleChannel.localSender = () -> player;
        mirror = new ClientMirror(level, clientLevel, local);
        mirror.sync();
        return mc;
    }

    // A server tick, then (with a client) the mirror's update and a client tick.
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (mirror != null) {
                mirror.sync();
                Minecraft.m_91087_().tick();
            }
        }
    }

    // Takes what reached players and the console since the last call, one readable line each.
    public List<String> drain() {
        List<String> out = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            List<Object> sent = player.f_8906_.sent;
            for (Object o : sent) {
                out.add("[to " + player.m_7755_().getString() + "] " + describe(o));
            }
            sent.clear();
        }
        for (Component c : server.console.feedback) {
            out.add("[console] " + c.getString());
        }
        server.console.feedback.clear();
        return out;
    }

    static String describe(Object o) {
        if (o instanceof Component c) {
            return "text: " + c.getString();
        }
        if (o instanceof ClientboundSoundPacket p) {
            return String.format("sound %s at %.1f %.1f %.1f volume %.2f pitch %.2f", p.sound().m_11660_(), p.x(), p.y(), p.z(), p.volume(), p.pitch());
        }
        if (o instanceof SimpleChannel.Payload p) {
            return "packet " + p.channel() + " " + p.message().getClass().getSimpleName() + " (" + p.bytes().length + " bytes)";
        }
        return String.valueOf(o);
    }
}
