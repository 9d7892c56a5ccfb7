// Stand-in for Forge's Dist: only what cave_dweller calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
