// Stand-in for Forge's EventPriority: only what cave_dweller calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
