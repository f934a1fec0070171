package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's advancement registry: a few vanilla advancements with criteria. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        add("story/mine_stone", "get_stone");
        add("story/smelt_iron", "iron");
        add("story/obtain_armor", "iron_helmet", "iron_chestplate");
    }

    private void add(String path, String... criteria) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        advancements.put(id, new Advancement(id, criteria));
    }

    public Collection<Advancement> m_136028_() {
        return advancements.values();
    }

    public Advancement get(ResourceLocation id) {
        return advancements.get(id);
    }
}
