// Stand-in for the game's PlayerAdvancements: only what cave_dweller calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> progress = new HashMap<>();

    // True when the criterion was not yet awarded.
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.m_138325_().containsKey(criterion)) return false;
        return progress.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(Advancement advancement) {
        Set<String> got = progress.get(advancement);
        return got != null && got.containsAll(advancement.m_138325_().keySet());
    }
}
