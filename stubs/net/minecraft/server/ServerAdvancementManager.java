package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the game's advancement registry: a few vanilla advancements with criteria, one of
 * them with a reward.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Four fixed entries; the game loads every advancement from data packs.
     */
    public ServerAdvancementManager() {
        add("story/mine_stone", 0, "get_stone");
        add("story/smelt_iron", 0, "iron");
        add("story/obtain_armor", 0, "iron_helmet", "iron_chestplate");
        add("adventure/sniper_duel", 5, "killed_skeleton");
    }

    private void add(String path, int rewardLevels, String... criteria) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        advancements.put(id, new Advancement(id, rewardLevels, criteria));
    }

    public Collection<Advancement> m_136028_() {
        return advancements.values();
    }

    public Advancement get(ResourceLocation id) {
        return advancements.get(id);
    }
}
