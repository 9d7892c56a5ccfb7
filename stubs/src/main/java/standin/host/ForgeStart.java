// Stand-in for Forge's mod loader: finds the @Mod class and the event subscribers, constructs the mod, fires the mod-bus events.
package standin.host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.KeyMapping;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ForgeStart {
    // Key mappings registered by the mod on the client, as the game's options would hold them.
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static Object mod;

    private ForgeStart() {
    }

    // Loads the mod once per JVM. gameDir holds config/ (and generated/ on a data run).
    public static synchronized void start(Dist dist, Path gameDir, boolean dataRun) throws Exception {
        if (mod != null) {
            return;
        }
        net.minecraftforge.fml.loading.FMLEnvironment.dist = dist;
        String modId = modId();
        ModLoadingContext.get().activeModId = modId;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = modClasses();
        // Only the first @Mod class found is constructed, whereas Forge constructs every mod that
        // its scan finds.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod class for " + modId));
        mod = modClass.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().equals(modId) || s.value().length > 0 && !Arrays.asList(s.value()).contains(dist)) {
                continue;
            }
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            modBus.post(new RegisterEvent(registry.registry()));
        }
        LootModifiers.load();
        modBus.post(new EntityAttributeCreationEvent());
        Files.createDirectories(gameDir.resolve("config"));
        for (ModConfig config : ModLoadingContext.get().configs) {
            // Every non-client config is loaded from config/ at mod start. Forge loads SERVER
            // configs later, when a world starts, from that world's serverconfig folder.
            if (config.type() != ModConfig.Type.CLIENT || dist == Dist.CLIENT) {
                CommentedFileConfig data = CommentedFileConfig.builder(gameDir.resolve("config").resolve(config.fileName()), TomlFormat.instance())
                        .sync().preserveInsertionOrder().build();
                data.load();
                config.spec().setConfig(data);
            }
        }
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(KEYS));
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        if (dataRun) {
            DataGenerator generator = new DataGenerator(gameDir.resolve("generated"));
            modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(), true));
            generator.run();
        }
        ModLoadingContext.get().activeModId = null;
    }

    // The mod id from META-INF/mods.toml.
    static String modId() throws IOException {
        try (var in = ForgeStart.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            for (String line : new String(in.readAllBytes()).split("\n")) {
                // The first line starting with modId is read, taking the text between its outer
                // quotes, with no TOML parsing. Forge parses the whole file and handles each
                // [[mods]] entry.
                if (line.trim().startsWith("modId")) {
                    return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
                }
            }
        }
        throw new IllegalStateException("mods.toml names no modId");
    }

    // Every class beside mods.toml, but the mixin package, which must never be loaded directly.
    static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        URL url = ForgeStart.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root = Path.of(url.toURI()).getParent().getParent();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (!name.contains(".mixin.")) {
                    out.add(Class.forName(name, false, ForgeStart.class.getClassLoader()));
                }
            }
        }
        return out;
    }
}
