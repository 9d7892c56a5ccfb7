/*
 * Registers the mod's entity type, sounds, items, loot, torch blocks, network channel, configs and
 * renderer on the Forge buses, and runs natural spawning from the server tick. The public
 * constructor does all the registering; INSTANCE goes through the private constructor with false
 * and returns before touching any bus. On each START-phase server tick, serverTick advances the
 * static spawnTimer, and every SPAWN_INTERVAL ticks it asks findSpot for a dark spot near each
 * eligible player and hands any result to spawn. Server start and stop both zero the timer, so a
 * new world waits a full interval before its first attempt.
 */
package de.tormedor.cave_dweller;

import de.tormedor.cave_dweller.blocks.CustomTorchBlock;
import de.tormedor.cave_dweller.blocks.CustomWallTorchBlock;
import de.tormedor.cave_dweller.client.CaveDwellerRenderer;
import de.tormedor.cave_dweller.config.ClientConfig;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.datagen.ModItemModelProvider;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.network.NetworkHandler;
import de.tormedor.cave_dweller.registry.ModEntityTypes;
import de.tormedor.cave_dweller.registry.ModItems;
import de.tormedor.cave_dweller.registry.ModLoot;
import de.tormedor.cave_dweller.registry.ModSounds;
import de.tormedor.cave_dweller.util.Utils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Forge entry point (constructed once by the loader) and the shared holder both starts use for
 * natural spawning: INSTANCE registers nothing, so Fabric can use it without Forge.
 */
@Mod("cave_dweller")
public class CaveDweller {
    /**
     * Built with false, so nothing is registered for it; spawnTimer is static, so this object and
     * the loader-built one share the same count.
     */
    public static final CaveDweller INSTANCE = new CaveDweller(false);

    /**
     * Holds the two torch blocks, which are queued on it in the constructor before
     * BLOCKS.register(modBus) attaches it to the mod bus.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.Keys.BLOCKS, "cave_dweller");

    // Ticks between natural spawn attempts, and the ring around a player searched for a spot.
    private static final int SPAWN_INTERVAL = 600;
    /**
     * Compared squared against each candidate's distance in findSpot, so the limits apply to full
     * 3D distance including height, not only the horizontal ring radius.
     */
    private static final int MIN_DISTANCE = 16;
    private static final int MAX_DISTANCE = 40;
    /**
     * Only the BLOCK light layer is compared with this; a block light of 7 still passes, 8 does
     * not.
     */
    private static final int MAX_LIGHT = 7;

    /**
     * Server ticks counted since the last spawn attempt, reset to 0 at each attempt and by
     * resetTimers.
     */
    private static int spawnTimer;

    public CaveDweller() {
        this(true);
    }

    /**
     * false is the path INSTANCE takes: no registries, configs or listeners are set up.
     */
    private CaveDweller(boolean loaded) {
        if (!loaded) {
            return;
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntityTypes.register(modBus);
        ModSounds.register(modBus);
        ModItems.register(modBus);
        ModLoot.register(modBus);
        BLOCKS.register("custom_torch", CustomTorchBlock::new);
        BLOCKS.register("custom_wall_torch", CustomWallTorchBlock::new);
        BLOCKS.register(modBus);
        NetworkHandler.register();

        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);

        modBus.addListener(EntityAttributeCreationEvent.class,
                e -> e.put(ModEntityTypes.CAVE_DWELLER.get(), CaveDwellerEntity.getAttributeBuilder().m_22265_()));
        modBus.addListener(GatherDataEvent.class, e -> e.getGenerator().addProvider(e.includeClient(),
                new ModItemModelProvider(e.getGenerator(), "cave_dweller", e.getExistingFileHelper())));
        // The renderer is only needed on the client, so its listener is added only when running on
        // the client dist.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class,
                    e -> e.registerEntityRenderer(ModEntityTypes.CAVE_DWELLER.get(), CaveDwellerRenderer::new));
        }

        // A server tick event arrives for both START and END phases; counting only START keeps the
        // timer at one step per tick.
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ServerTickEvent.class, e -> {
            if (e.phase == TickEvent.Phase.START) {
                serverTick(e.getServer());
            }
        });
        // Zeroing at both start and stop keeps a count left over from one world from shortening
        // the first interval of the next in the same process.
        MinecraftForge.EVENT_BUS.addListener(ServerStartedEvent.class, e -> resetTimers());
        MinecraftForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> resetTimers());
    }

    public static void resetTimers() {
        spawnTimer = 0;
    }

    /**
     * Every SPAWN_INTERVAL ticks, each valid player underground in a whitelisted dimension may get
     * a dweller in a dark spot 16 to 40 blocks away, while the level is below MAXIMUM_AMOUNT.
     */
    public void serverTick(MinecraftServer server) {
        // Pre-increment: starting from 0, the 600th call is the first to get past this check, and
        // the reset below makes the next attempt another 600 calls later.
        if (++spawnTimer < SPAWN_INTERVAL) {
            return;
        }
        spawnTimer = 0;

        // The level's dimension id is compared as a string, so a whitelist entry must be the full
        // id text, such as minecraft:overworld.
        for (ServerLevel level : server.m_129785_()) {
            if (!ServerConfig.DIMENSION_WHITELIST.get().contains(level.m_46472_().m_135782_().toString())) {
                continue;
            }
            // Walks a copy, so the loop is not affected if the level's player list changes while
            // dwellers are being spawned.
            for (Player player : List.copyOf(level.m_6907_())) {
                if (!Utils.isValidPlayer(player) || level.m_45527_(player.m_20183_())) {
                    continue;
                }
                // Checked again before each player; once the level's living dweller count reaches
                // MAXIMUM_AMOUNT, the remaining players of this level are skipped, and a cap of 0
                // blocks every natural spawn.
                if (level.m_143280_(ModEntityTypes.CAVE_DWELLER.get(), d -> d.m_6084_()).size() >= ServerConfig.MAXIMUM_AMOUNT.get()) {
                    break;
                }
                // A null result means no spot in the search area qualified; that player simply
                // gets no dweller this round.
                BlockPos spot = findSpot(level, player.m_20183_(), player.m_217043_());
                if (spot != null) {
                    spawn(level, spot, player.m_217043_());
                }
            }
        }
    }

    /**
     * Walks rings from MIN_DISTANCE out to MAX_DISTANCE, one block apart and from a random start
     * angle, scanning each column 8 up and down for a dark, roofed spot a dweller can stand in.
     */
    private static BlockPos findSpot(ServerLevel level, BlockPos origin, RandomSource random) {
        // A random start angle keeps repeated searches around the same player from always trying
        // the same direction first.
        double start = random.m_188500_() * Math.PI * 2;
        for (int dist = MIN_DISTANCE; dist <= MAX_DISTANCE; dist++) {
            // About one angle step per block of circumference: dist 16 gives ceil(100.53) = 101
            // steps, dist 40 gives ceil(251.33) = 252.
            int steps = (int) Math.ceil(Math.PI * 2 * dist);
            for (int i = 0; i < steps; i++) {
                double angle = start + i * Math.PI * 2 / steps;
                int x = origin.m_123341_() + (int) Math.round(Math.cos(angle) * dist);
                int z = origin.m_123343_() + (int) Math.round(Math.sin(angle) * dist);
                // Goes from 8 above to 8 below the player's block, so within one column the
                // highest qualifying spot wins.
                for (int dy = 8; dy >= -8; dy--) {
                    BlockPos pos = new BlockPos(x, origin.m_123342_() + dy, z);
                    // The height offset can push a spot past the limits: at ring 40 with dy 8 the
                    // squared distance is about 1600 + 64 = 1664, over 1600, so it is rejected.
                    double d2 = pos.m_123331_(origin);
                    // The cheap distance test runs before any level lookups, which are
                    // short-circuited once one fails.
                    if (d2 >= MIN_DISTANCE * MIN_DISTANCE && d2 <= MAX_DISTANCE * MAX_DISTANCE
                            && level.m_46749_(pos) && Hiding.standable(level, pos)
                            && level.m_45517_(LightLayer.BLOCK, pos) <= MAX_LIGHT && !level.m_45527_(pos)) {
                        return pos;
                    }
                }
            }
        }
        // Reached only after every ring, angle and height has failed.
        return null;
    }

    private static void spawn(ServerLevel level, BlockPos feet, RandomSource random) {
        // Entity creation can yield null, in which case nothing is spawned.
        CaveDwellerEntity dweller = ModEntityTypes.CAVE_DWELLER.get().m_20615_(level);
        if (dweller == null) {
            return;
        }
        // Centres the dweller on the block with +0.5 on x and z and gives it a random facing
        // between 0 and 360 degrees with zero pitch.
        dweller.m_7678_(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5, random.m_188501_() * 360F, 0);
        // Spawn setup runs as an EVENT spawn with no group data and no tag.
        dweller.m_6518_(level, level.m_6436_(feet), MobSpawnType.EVENT, null, null);
        // CaveDwellerEntity's despawn check returns this flag, so naturally spawned dwellers may
        // despawn while others stay.
        dweller.hasSpawned = true;
        level.m_7967_(dweller);
    }
}
