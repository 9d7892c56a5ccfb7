/*
 * Reacts to the cave dweller falling hard, and tracks a per-entity landing window. The fall
 * handler slows the dweller and broadcasts entity event evt on the server after any fall over five
 * blocks. land() opens a window of len game-time ticks, and landing() reports it and removes the
 * entry once it has expired.
 */
package de.tormedor.cave_dweller.entities.ai;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class Land {
    public static final byte evt = 0x63;
    private static final int len = 20;
    private static final Map<Entity, Long> landings = new WeakHashMap<>();

    @SubscribeEvent
    public static void fall(LivingFallEvent ev) {
        // Falls of exactly 5 blocks or less are ignored, and the check never runs on the client.
        if (ev.getEntity() instanceof CaveDwellerEntity dweller
                && !dweller.f_19853_.f_46443_
                && ev.getDistance() > 5.0F) {

            dweller.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 3, false, false, false));
            dweller.f_19853_.m_7605_(dweller, Land.evt);
        }
    }

    public static void land(Entity who) {
        // This overwrites any window already running, so the new one ends len ticks from now.
        Land.landings.put(who, who.f_19853_.m_46467_() + Land.len);
    }

    public static boolean landing(Entity who) {
        Long end = Land.landings.get(who);

        if (end == null) {
            return false;
        }

        // An expired entry is removed on this query, so the next call returns false at the null
        // check.
        if (who.f_19853_.m_46467_() >= end) {
            Land.landings.remove(who);
            return false;
        }

        return true;
    }
}
