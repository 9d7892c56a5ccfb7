/*
 * Declares the server-side settings that tune dweller behaviour and spawning, all built into one
 * ForgeConfigSpec in a static block. Under Forge, CaveDweller registers SPEC as a SERVER config;
 * load instead binds SPEC to a TOML file directly. Code reads each value through its field's
 * get(), for example MAXIMUM_AMOUNT and DIMENSION_WHITELIST in CaveDweller's spawn loop.
 */
package de.tormedor.cave_dweller.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ServerConfig {
    /**
     * Each define call adds its entry to this builder in turn, and build at the end of the static
     * block turns the collected entries into SPEC.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue AMBUSH;
    public static final ForgeConfigSpec.IntValue AMBUSH_CHANCE;
    public static final ForgeConfigSpec.BooleanValue ATTACK_ANIMALS;
    public static final ForgeConfigSpec.BooleanValue ATTACK_VILLAGERS;
    public static final ForgeConfigSpec.IntValue BREAK_DOOR_TIME;
    public static final ForgeConfigSpec.IntValue CHARGE_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue DEBUG_PARTICLES;
    /**
     * Holds dimension id strings matched against each level's id text, so entries need the
     * namespace, as in minecraft:overworld.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIMENSION_WHITELIST;
    public static final ForgeConfigSpec.IntValue FREEZE_TIME;
    /**
     * Range 1 to 128, so a group distance of 0 is rejected by the spec.
     */
    public static final ForgeConfigSpec.IntValue GROUP_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue GROUP_TACTICS;
    public static final ForgeConfigSpec.BooleanValue HEARTBEAT;
    public static final ForgeConfigSpec.DoubleValue HIT_AND_RUN_CHANCE;
    public static final ForgeConfigSpec.DoubleValue JOURNAL_CHANCE;
    /**
     * Range 0 to 64; spawning in a level stops once its living dweller count reaches this.
     */
    public static final ForgeConfigSpec.IntValue MAXIMUM_AMOUNT;
    public static final ForgeConfigSpec.BooleanValue MIMIC_SOUNDS;
    public static final ForgeConfigSpec.BooleanValue SNUFF_TORCHES;
    public static final ForgeConfigSpec.IntValue STALK_MIN_DISTANCE;
    public static final ForgeConfigSpec.IntValue STALK_MAX_DISTANCE;
    public static final ForgeConfigSpec.IntValue STALK_TIME_MIN;
    public static final ForgeConfigSpec.IntValue STALK_TIME_MAX;
    public static final ForgeConfigSpec.IntValue TIME_UNTIL_LEAVE_CHASE;
    public static final ForgeConfigSpec SPEC;

    static {
        AMBUSH = BUILDER.comment("Cave Dwellers may lie in wait on a player's path").define("ambush", true);
        // Counted out of 64 rather than as a fraction, so the default 1 is 1/64, about a 1.6%
        // chance per tick.
        AMBUSH_CHANCE = BUILDER.comment("Chance out of 64 per tick that a stalk turns into an ambush").defineInRange("ambush_chance", 1, 0, 64);
        ATTACK_ANIMALS = BUILDER.comment("Cave Dwellers eat animals (tamed ones are spared)").define("attack_animals", true);
        ATTACK_VILLAGERS = BUILDER.comment("Cave Dwellers eat villagers").define("attack_villagers", false);
        BREAK_DOOR_TIME = BUILDER.comment("Seconds a Cave Dweller needs to break a door").defineInRange("break_door_time", 5, 0, 600);
        CHARGE_DISTANCE = BUILDER.comment("A stalker stared at from closer than this many blocks charges").defineInRange("charge_distance", 5, 0, 64);
        DEBUG_PARTICLES = BUILDER.comment("Shows stalk and ambush spots with particles").define("debug_particles", false);
        // The element validator accepts only String values.
        DIMENSION_WHITELIST = BUILDER.comment("Dimensions Cave Dwellers appear in").defineList("dimension_whitelist", List.of("minecraft:overworld"), o -> o instanceof String);
        FREEZE_TIME = BUILDER.comment("Seconds a watched stalker stands still before reacting").defineInRange("freeze_time", 2, 0, 600);
        GROUP_DISTANCE = BUILDER.comment("Players within this many blocks of each other count as a group").defineInRange("group_distance", 10, 1, 128);
        GROUP_TACTICS = BUILDER.comment("Cave Dwellers pick off stragglers and retreat from groups").define("group_tactics", true);
        HEARTBEAT = BUILDER.comment("The hunted player hears a heartbeat when a Cave Dweller is close").define("heartbeat", true);
        // A probability from 0.0 to 1.0, unlike the out-of-64 scale used for the ambush chance.
        HIT_AND_RUN_CHANCE = BUILDER.comment("Chance that a Cave Dweller retreats after landing a hit").defineInRange("hit_and_run_chance", 0.25, 0.0, 1.0);
        JOURNAL_CHANCE = BUILDER.comment("Chance that a cave chest holds Alex's journal").defineInRange("journal_chance", 0.2, 0.0, 1.0);
        // With the default 2, a level that already has one living dweller can get at most one more
        // from natural spawning.
        MAXIMUM_AMOUNT = BUILDER.comment("Most Cave Dwellers in one dimension at a time").defineInRange("maximum_amount", 2, 0, 64);
        MIMIC_SOUNDS = BUILDER.comment("Cave Dwellers mimic the steps of the hunted player").define("mimic_sounds", true);
        SNUFF_TORCHES = BUILDER.comment("Cave Dwellers put out torches near the hunted player").define("snuff_torches", true);
        STALK_MIN_DISTANCE = BUILDER.comment("Closest a stalker keeps to its target, in blocks").defineInRange("stalk_min_distance", 6, 0, 128);
        STALK_MAX_DISTANCE = BUILDER.comment("Farthest a stalker keeps from its target, in blocks").defineInRange("stalk_max_distance", 16, 0, 128);
        STALK_TIME_MIN = BUILDER.comment("Shortest stalk in seconds").defineInRange("stalk_time_min", 30, 0, 3600);
        STALK_TIME_MAX = BUILDER.comment("Longest stalk in seconds").defineInRange("stalk_time_max", 60, 0, 3600);
        TIME_UNTIL_LEAVE_CHASE = BUILDER.comment("Seconds a chase lasts before the Cave Dweller leaves").defineInRange("time_until_leave_chase", 30, 0, 3600);
        // Must come after every define; an entry defined after this point would not be part of
        // SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * Fabric start: reads cave_dweller-server.toml in the given folder; missing or invalid entries get their
     * defaults written back.
     */
    public static void load(Path dir) {
        // sync makes writes go straight to the file, and preserveInsertionOrder keeps entries in
        // the order they were defined.
        CommentedFileConfig config = CommentedFileConfig.builder(dir.resolve("cave_dweller-server.toml"), TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        // The file is read before binding, so setConfig checks the values the file actually holds.
        config.load();
        SPEC.setConfig(config);
    }
}
