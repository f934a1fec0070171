package com.velmeno.dmzcharacterslots.identification;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson that index.json, player.json and meta.json are written and read with.
 */
public final class GsonProvider {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private GsonProvider() {
    }
}
