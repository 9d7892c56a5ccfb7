/*
 * Strengthens the cave dweller's melee damage and tracks a short per-entity hit window. The
 * server-side hurt handler multiplies the damage, slows the dweller and broadcasts entity event
 * evt. hit() opens a window of len game-time ticks, which hitting() reports and expires lazily,
 * and it sets a flag that restart() returns only once. Both maps are static, so all entities in
 * every level share them.
 */
package de.tormedor.cave_dweller.entities.ai;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class Hit {
    /**
     * This is the entity event id broadcast from hurt, passed as a byte to the level's
     * entity-event call.
     */
    public static final byte evt = 0x62;
    private static final int len = 12;
    // multiplier for the melee damage he deals
    private static final float mult = 2.8F;
    // weak keys, so entries go away with the entity
    private static final Map<Entity, Long> hits = new WeakHashMap<>();
    // set by hit(), consumed once by restart()
    private static final Map<Entity, Boolean> fresh = new WeakHashMap<>();

    @SubscribeEvent
    public static void hurt(LivingHurtEvent ev) {
        DamageSource src = ev.getSource();

        // Only damage whose direct source is a dweller and whose message id is "mob" counts, and
        // only on the server side. Any other source keeps its normal amount.
        if (src.m_7640_() instanceof CaveDwellerEntity dweller
                && !dweller.f_19853_.f_46443_
                && "mob".equals(src.m_19385_())) {

            ev.setAmount(ev.getAmount() * Hit.mult);
            // slowed briefly while the hit plays out
            dweller.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 3, false, false, false));
            dweller.f_19853_.m_7605_(dweller, Hit.evt);
        }
    }

    public static void hit(Entity who) {
        // The end is stored as current game time plus len, so a repeated hit restarts the window
        // rather than stacking onto it.
        Hit.hits.put(who, who.f_19853_.m_46467_() + Hit.len);
        Hit.fresh.put(who, true);
    }

    public static boolean hitting(Entity who) {
        Long end = Hit.hits.get(who);

        if (end == null) {
            return false;
        }

        // Expired entries are removed only when they are queried here. An entity that is never
        // queried again is dropped only through its weak key.
        if (who.f_19853_.m_46467_() >= end) {
            Hit.hits.remove(who);
            return false;
        }

        return true;
    }

    // true once after each hit()
    public static boolean restart(Entity who) {
        // remove returns the stored true, or null when absent, so a second call returns false
        // until hit() runs again.
        return Hit.fresh.remove(who) != null;
    }
}
