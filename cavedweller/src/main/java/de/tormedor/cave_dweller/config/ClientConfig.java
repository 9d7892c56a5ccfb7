/*
 * Declares three client-side boolean options, each defaulting to false, on one shared
 * ForgeConfigSpec builder, and builds SPEC from that builder in a static initializer.
 */
package de.tormedor.cave_dweller.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue DWELLER_POV;
    public static final ForgeConfigSpec.BooleanValue DEBUG_OVERLAY;
    public static final ForgeConfigSpec.BooleanValue DEBUG_GLOW;
    public static final ForgeConfigSpec SPEC;

    static {
        DWELLER_POV = BUILDER.comment("Allow switching your view to the nearest Cave Dweller with the Dweller POV key").define("dweller_pov", false);
        DEBUG_OVERLAY = BUILDER.comment("Shows the nearest Cave Dweller's state on screen").define("debug_overlay", false);
        DEBUG_GLOW = BUILDER.comment("Cave Dwellers glow through walls").define("debug_glow", false);
        // build() has to come after every define call, because an option defined on BUILDER after
        // this point would not be part of SPEC.
        SPEC = BUILDER.build();
    }
}
