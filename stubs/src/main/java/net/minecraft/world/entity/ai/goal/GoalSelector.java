// Stand-in for the game's GoalSelector: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }

    /**
     * This selector has no disabled flags, so unlike the game no goal is stopped or held back by
     * flag control.
     */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) w.stop();
        }
        locked.values().removeIf(w -> !w.running);
        for (Wrapped w : goals) {
            if (w.running || !w.canTakeFlags() || !w.goal.m_8036_()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                Wrapped old = locked.get(f);
                if (old != null && old.running) old.stop();
                locked.put(f, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : goals) {
            if (w.running) w.goal.m_8037_();
        }
    }

    private final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean canTakeFlags() {
            for (Goal.Flag f : goal.getFlags()) {
                Wrapped holder = locked.get(f);
                if (holder != null && holder.running && (!holder.goal.m_6767_() || holder.priority <= priority)) return false;
            }
            return true;
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }
    }
}
