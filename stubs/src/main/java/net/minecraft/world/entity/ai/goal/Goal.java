// Stand-in for the game's Goal: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public boolean m_8036_() { return canUse(); }

    public boolean canUse() { return false; }

    public boolean m_8045_() { return canContinueToUse(); }

    public boolean canContinueToUse() { return m_8036_(); }

    public boolean m_6767_() { return isInterruptable(); }

    public boolean isInterruptable() { return true; }

    public void m_8056_() { start(); }

    public void start() {}

    public void m_8041_() { stop(); }

    public void stop() {}

    public void m_8037_() { tick(); }

    public void tick() {}

    public boolean m_183429_() { return false; }

    // The stand-in's selector ticks every goal every tick, so delays need no halving.
    protected int m_183277_(int ticks) { return ticks; }

    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    public enum Flag { MOVE, LOOK, TARGET }
}
