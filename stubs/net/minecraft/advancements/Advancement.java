package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's advancement: an id and its named criteria, all of them required. */
public class Advancement {
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    public Advancement(ResourceLocation id, String... criteria) {
        this.id = id;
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
