/*
 * Holds the UUIDs of players in dweller mode in one concurrent set; is() counts only Player
 * entities whose UUID is in it.
 */
package de.tormedor.cave_dweller.dweller;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class Dwellers {
    public static final Set<UUID> ACTIVE = ConcurrentHashMap.newKeySet();

    private Dwellers() {}

    public static boolean is(Entity entity) {
        return entity instanceof Player && ACTIVE.contains(entity.m_20148_());
    }
}
