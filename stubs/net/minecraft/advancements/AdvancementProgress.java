/*
 * grant refuses criteria the advancement lacks or already done; isDone needs every criterion.
 */
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the game's progress on one advancement. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    public Iterable<String> m_8220_() {
        return new ArrayList<>(completed);
    }

    public boolean grant(String criterion) {
        return advancement.m_138325_().containsKey(criterion) && completed.add(criterion);
    }

    public boolean revoke(String criterion) {
        return completed.remove(criterion);
    }

    public boolean isDone() {
        return completed.containsAll(advancement.m_138325_().keySet());
    }
}
