/*
 * Holds the addon's settings as one shared instance, which load reads from a JSON file under the
 * Forge config directory and get hands out. Gson maps the public fields by name, and load replaces
 * the whole instance in one assignment, so callers see either the old settings or the new ones.
 */
package com.velmeno.dmzcharacterslots.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class AddonConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Volatile so that a reload on one thread is seen by readers on other threads; it starts as
     * defaults so that get works before load has run.
     */
    private static volatile AddonConfig instance = defaults();

    /**
     * Gson builds the object through the no-arg constructor, so a file that omits a field keeps
     * these initializers (4 slots, no groups) rather than the values set in defaults.
     */
    public int defaultMaxSlots = 4;
    // Group name → max slots (e.g. "vip" → 3)
    public Map<String, Integer> groupMaxSlots = new LinkedHashMap<>();
    public boolean autoTakeOverForeignStorage = false;

    private static Path configFile() {
        return FMLPaths.CONFIGDIR.get()
                .resolve("dmzcharacterslots")
                .resolve("config.json");
    }

    private static AddonConfig defaults() {
        AddonConfig c = new AddonConfig();
        c.defaultMaxSlots = 2;
        c.groupMaxSlots.put("vip", 3);
        c.groupMaxSlots.put("vip+", 5);
        c.autoTakeOverForeignStorage = false;
        return c;
    }

    public static AddonConfig get() {
        return instance;
    }

    /**
     * On first run, defaults are written to config/dmzcharacterslots/config.json. An empty file,
     * one that cannot be read, or malformed JSON falls back to defaults without being rewritten.
     */
    public static void load() {
        Path file = configFile();
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(defaults()), StandardCharsets.UTF_8);
                instance = defaults();
                return;
            }

            String json = Files.readString(file, StandardCharsets.UTF_8);
            AddonConfig loaded = GSON.fromJson(json, AddonConfig.class);
            instance = loaded != null ? loaded : defaults();
        } catch (IOException | JsonParseException e) {
            instance = defaults();
        }
    }
}
