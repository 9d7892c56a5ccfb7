package de.tormedor.cave_dweller.util;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class Achievements {
    /**
     * Awards advancement cave_dweller:id by completing all its criteria; anything but a server
     * player, or an unknown id, is ignored.
     */
    public static void grant(LivingEntity who, String id) {
        if (!(who instanceof ServerPlayer player)) {
            return;
        }
        Advancement advancement = player.m_9236_().m_7654_().m_129889_().m_136041_(new ResourceLocation("cave_dweller", id));
        if (advancement == null) {
            return;
        }
        for (String criterion : advancement.m_138325_().keySet()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
