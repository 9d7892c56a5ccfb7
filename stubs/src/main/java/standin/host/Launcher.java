// Stand-in for the game's launcher: starts the mod under Forge or Fabric with a server, runs stdin lines as commands.
package standin.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

public final class Launcher {
    private Launcher() {
    }

    // Usage: Launcher forge|fabric client|server [player...], or Launcher forge data   (game folder: ./run, or -Dstandin.gameDir)
    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "forge";
        Dist dist = args.length > 1 && args[1].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        if (args.length > 1 && args[1].equals("data")) {
            // A data run: the Forge start gathers data into <gameDir>/generated and ends.
            Path gameDir = Path.of(System.getProperty("standin.gameDir", "run"));
            ForgeStart.start(Dist.CLIENT, gameDir, true);
            System.out.println("Data run done: " + gameDir.resolve("generated").toAbsolutePath());
            return;
        }
        List<String> names = args.length > 2 ? Arrays.asList(args).subList(2, args.length) : List.of("Alex");
        Host host = new Host(loader, dist, Path.of(System.getProperty("standin.gameDir", "run")));
        List<ServerPlayer> players = names.stream().map(host::join).toList();
        Minecraft mc = dist == Dist.CLIENT ? host.client(players.get(0)) : null;
        int heard = 0;
        System.out.println("Started " + loader + " " + (dist == Dist.CLIENT ? "client" : "dedicated server") + " with " + names + "; type commands, 'stop' ends");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (Exception ignored) {
                // stdin closed
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) {
                    // As the game quits: the client logs out first, then the server stops.
                    if (mc != null) {
                        mc.disconnect();
                    }
                    host.server.stop();
                    host.drain().forEach(System.out::println);
                    System.out.println("Stopped");
                    return;
                }
                if (!line.isEmpty()) {
                    host.server.runCommand(line);
                }
            }
            host.tick(1);
            host.drain().forEach(System.out::println);
            if (mc != null) {
                // One frame per tick, so the render hooks run; what the client plays is printed.
                mc.render(1f);
                List<SoundInstance> played = mc.m_91106_().played;
                for (; heard < played.size(); heard++) {
                    System.out.println("[client] plays " + played.get(heard).m_7904_());
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
