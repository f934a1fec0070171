package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the game's advancement: an id, its named criteria, all of them required, and the
 * XP levels its completion hands out as its reward.
 */
public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();
    public final int rewardLevels;

    public Advancement(ResourceLocation id, int rewardLevels, String... criteria) {
        this.id = id;
        this.rewardLevels = rewardLevels;
        for (String name : criteria) {
            this.criteria.put(name, new Criterion());
        }
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    public Map<String, Criterion> m_138325_() {
        return criteria;
    }
}
