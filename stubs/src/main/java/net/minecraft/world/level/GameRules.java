// Stand-in for the game's GameRules: only what cave_dweller calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> RULE_MOBGRIEFING = f_46132_;
    private final Map<Key<BooleanValue>, BooleanValue> values = new HashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) { return values.computeIfAbsent(key, k -> new BooleanValue(k.def)); }

    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }

    public boolean getBoolean(Key<BooleanValue> key) { return m_46207_(key); }

    public static final class Key<T> {
        public final String name;
        final boolean def;

        Key(String name, boolean def) {
            this.name = name;
            this.def = def;
        }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        /**
         * No setter here, so each rule keeps its default; in the game commands can change it.
         */
        public boolean get() { return value; }

    }
}
