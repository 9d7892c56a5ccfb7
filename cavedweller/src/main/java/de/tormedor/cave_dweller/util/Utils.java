package de.tormedor.cave_dweller.util;

import de.tormedor.cave_dweller.adapt.Adapt;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class Utils {
    /**
     * A living player in survival or adventure; null and every other entity are not valid.
     */
    public static boolean isValidPlayer(LivingEntity entity) {
        return entity instanceof Player player && player.m_6084_() && !player.m_7500_() && !player.m_5833_();
    }

    public static LivingEntity getValidTarget(CaveDwellerEntity dweller) {
        return Adapt.pick(dweller);
    }

    public static int secondsToTicks(int seconds) {
        return seconds * 20;
    }

    /**
     * Other valid players within the configured group distance of this one.
     */
    public static int companions(Player player) {
        double range = ServerConfig.GROUP_DISTANCE.get();
        int count = 0;
        for (Player other : player.m_9236_().m_6907_()) {
            if (other != player && isValidPlayer(other) && other.m_20270_(player) <= range) {
                count++;
            }
        }
        return count;
    }

    /**
     * Suffix of the eyes texture file name; the plain texture has none.
     */
    public static String getTextureAppend() {
        return "";
    }
}
