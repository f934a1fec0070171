/*
 * Builds every path where the addon stores data, all under one folder in the world save.
 * index.json sits at the top, then players/<playerId>/player.json, then
 * players/<playerId>/characters/<characterId>/, which holds meta.json, state.nbt.gz and a backups
 * folder. Each method builds on the one above it, so changing a folder name here moves everything
 * beneath it.
 */
package com.velmeno.dmzcharacterslots.identification;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class CharacterSlotPaths {
    private static final LevelResource ROOT_FOLDER = new LevelResource("dmz_character_slots");

    private CharacterSlotPaths() {
    }

    public static Path root(MinecraftServer server) {
        // The folder comes from m_129843_ for ROOT_FOLDER, and all the other paths resolve from
        // this one.
        return server.m_129843_(ROOT_FOLDER);
    }

    public static Path globalIndex(MinecraftServer server) {
        return root(server).resolve("index.json");
    }

    public static Path playerDir(MinecraftServer server, UUID playerId) {
        return root(server).resolve("players").resolve(playerId.toString());
    }

    public static Path playerMeta(MinecraftServer server, UUID playerId) {
        return playerDir(server, playerId).resolve("player.json");
    }

    public static Path characterDir(MinecraftServer server, UUID playerId, UUID characterId) {
        return playerDir(server, playerId).resolve("characters").resolve(characterId.toString());
    }

    public static Path characterMeta(MinecraftServer server, UUID playerId, UUID characterId) {
        return characterDir(server, playerId, characterId).resolve("meta.json");
    }

    public static Path characterState(MinecraftServer server, UUID playerId, UUID characterId) {
        return characterDir(server, playerId, characterId).resolve("state.nbt.gz");
    }

    public static Path characterBackups(MinecraftServer server, UUID playerId, UUID characterId) {
        return characterDir(server, playerId, characterId).resolve("backups");
    }
}
