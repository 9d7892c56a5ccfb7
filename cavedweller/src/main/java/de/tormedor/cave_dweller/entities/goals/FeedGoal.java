/*
 * Lets the dweller hunt animals or villagers while no player demands its attention. The start
 * check scans at most once every 40 calls for the closest edible entity: within 12 blocks while
 * stalking, 24 otherwise. The goal then follows and hits that meal until it dies, 400 ticks pass,
 * it is 32 or more blocks away, or busy() turns true. Start and stop set and clear feeding and
 * aggression together, and stop also drops the meal.
 */
package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.AbstractVillager;

public class FeedGoal extends Goal {
    private final CaveDwellerEntity dweller;
    private LivingEntity meal;
    private int scan;
    private int time;
    private int attackCd;

    public FeedGoal(final CaveDwellerEntity dweller) {
        this.dweller = dweller;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * CHASE, RETREAT and AMBUSH always count as busy. STALK counts as busy only when the dweller
     * is seen or the target is within 30 blocks.
     */
    private boolean busy() {
        final Mood mood = dweller.mood;
        if (mood == Mood.CHASE || mood == Mood.RETREAT || mood == Mood.AMBUSH) {
            return true;
        }
        if (mood == Mood.STALK) {
            final LivingEntity target = dweller.m_5448_();
            return dweller.seenByAnyone || (target != null && dweller.m_20270_(target) < 30.0F);
        }
        return false;
    }

    private boolean edible(final LivingEntity entity) {
        if (!entity.m_6084_() || entity == dweller) {
            return false;
        }
        if (entity instanceof Animal animal) {
            // Animals need the ATTACK_ANIMALS switch, and a TamableAnimal is excluded when
            // m_21824_ is true.
            return ServerConfig.ATTACK_ANIMALS.get() && (!(animal instanceof TamableAnimal tame) || !tame.m_21824_());
        }
        return entity instanceof AbstractVillager && ServerConfig.ATTACK_VILLAGERS.get();
    }

    @Override
    public boolean m_8036_() {
        // scan starts at 0, so the first call scans at once. After that it is set to 40, and the
        // next 39 calls return false without scanning.
        if (--scan > 0 || busy()) {
            return false;
        }
        scan = 40;
        final double radius = dweller.mood == Mood.STALK ? 12.0 : 24.0;
        // When several entities qualify, the nearest one by m_20280_ wins.
        meal = dweller.m_9236_().m_6443_(LivingEntity.class, dweller.m_20191_().m_82400_(radius), this::edible)
                .stream().min(Comparator.comparingDouble(dweller::m_20280_)).orElse(null);
        return meal != null;
    }

    @Override
    public boolean m_8045_() {
        return meal != null && meal.m_6084_() && time < 400 && dweller.m_20270_(meal) < 32.0F && !busy();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        time = 0;
        attackCd = 0;
        dweller.feeding = true;
        dweller.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        dweller.feeding = false;
        dweller.m_21561_(false);
        dweller.m_21573_().m_26573_();
        meal = null;
    }

    @Override
    public void m_8037_() {
        if (meal == null) {
            return;
        }
        time++;
        dweller.m_21563_().m_24960_(meal, 90.0F, 90.0F);
        // Repaths on ticks 1, 11, 21 and so on, so movement starts on the first tick.
        if (time % 10 == 1) {
            dweller.m_21573_().m_5624_(meal, dweller.getSpeedModifier());
        }
        attackCd = Math.max(attackCd - 1, 0);
        // Uses the same reach formula as the chase goal.
        double reach = dweller.m_20205_() * 4.0F * dweller.m_20205_() * 4.0F + meal.m_20205_();
        if (attackCd <= 0 && dweller.m_20280_(meal) <= reach) {
            attackCd = m_183277_(20);
            dweller.m_6674_(InteractionHand.MAIN_HAND);
            dweller.m_7327_(meal);
        }
    }
}
