/*
 * Cow, Wolf and Villager are bare subclasses of Animal, TamableAnimal and AbstractVillager under
 * vanilla ids, so only their base class tells them apart. put spawns one at y 28 on the given x
 * and z, and tickUntilDead ticks until the meal dies or 400 ticks pass. The first test flips
 * ATTACK_ANIMALS and ATTACK_VILLAGERS halfway through to check each setting in turn. The second
 * shows that a dweller with a player target leaves a nearby cow alone until that target stops
 * being valid.
 */
package de.tormedor.cave_dweller.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// An idle dweller eats the animals and villagers the config allows, never a tamed animal, and not while busy.
class FeedTest {
    static class Cow extends Animal {
        Cow(EntityType<? extends Animal> type, Level level) { super(type, level); }
    }

    static class Wolf extends TamableAnimal {
        Wolf(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    }

    static class Villager extends AbstractVillager {
        Villager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }
    }

    static final EntityType<Cow> COW = EntityType.Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20712_("minecraft:cow");
    static final EntityType<Wolf> WOLF = EntityType.Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE).m_20712_("minecraft:wolf");
    static final EntityType<Villager> VILLAGER = EntityType.Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20712_("minecraft:villager");

    /**
     * Every entity lands on y 28, the floor height the creature tests use.
     */
    static <T extends LivingEntity> T put(Host host, EntityType<T> type, double x, double z) {
        T e = type.m_20615_(host.level);
        e.m_7678_(x, 28, z, 0, 0);
        host.level.m_7967_(e);
        return e;
    }

    /**
     * Returns quietly if the meal is still alive after 400 ticks, so callers check the result
     * themselves.
     */
    static void tickUntilDead(Host host, LivingEntity meal) {
        for (int t = 0; t < 400 && meal.m_6084_(); t++) {
            host.tick(1);
        }
    }

    @Test
    void eatsWhatTheConfigAllows() {
        Host host = Fixture.forge();
        ServerConfig.ATTACK_ANIMALS.set(true);
        ServerConfig.ATTACK_VILLAGERS.set(false);
        CaveDwellerEntity d = Fixture.dweller(host, 0.5, 28, 0.5);
        // Cow 8 blocks along x, tamed wolf 6 blocks the other way, villager 10 blocks along z, all
        // from the dweller.
        Cow cow = put(host, COW, 8.5, 0.5);
        Wolf pet = put(host, WOLF, -5.5, 0.5);
        pet.setTame(true);
        Villager villager = put(host, VILLAGER, 0.5, 10.5);
        tickUntilDead(host, cow);
        assertFalse(cow.m_6084_());
        // The villager must last the full 400 ticks while villagers are off.
        tickUntilDead(host, villager);
        assertTrue(villager.m_6084_());
        ServerConfig.ATTACK_VILLAGERS.set(true);
        ServerConfig.ATTACK_ANIMALS.set(false);
        // Placed after animals are switched off; together with the tamed wolf, it must still have
        // its full 20 at the end.
        Cow spared = put(host, COW, 4.5, -4.5);
        tickUntilDead(host, villager);
        assertFalse(villager.m_6084_());
        // 100 extra ticks give any late attack on the pet or the spared cow time to show.
        host.tick(100);
        assertEquals(20f, pet.m_21223_());
        assertEquals(20f, spared.m_21223_());
        // After eating, the dweller goes back to strolling.
        assertEquals(Mood.STROLL, d.mood);
    }

    @Test
    void noFeedingWhileHuntingNearby() {
        Host host = Fixture.forge();
        ServerConfig.ATTACK_ANIMALS.set(true);
        ServerPlayer alex = host.join("Alex");
        CaveDwellerEntity d = Fixture.dweller(host, 0.5, 28, -9.5);
        Cow cow = put(host, COW, 2.5, -9.5);
        // After 40 ticks the target is Alex, and the cow 2 blocks away is still at 20 and not
        // being fed on.
        host.tick(40);
        assertEquals(alex, d.m_5448_());
        assertEquals(20f, cow.m_21223_());
        assertFalse(d.feeding);
        // Nobody left to hunt: back to strolling, and straight to the meal.
        alex.creative = true;
        tickUntilDead(host, cow);
        assertFalse(cow.m_6084_());
        assertEquals(Mood.STROLL, d.mood);
    }
}
