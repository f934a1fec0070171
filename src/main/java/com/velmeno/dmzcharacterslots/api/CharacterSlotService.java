/*
 * Public contract for reading and changing a player's character slots: queries take a player or a
 * player id plus server, while mutations take the acting server player.
 */
package com.velmeno.dmzcharacterslots.api;

import com.velmeno.dmzcharacterslots.identification.CharacterProfile;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Public facade over character-slot operations.
 */
public interface CharacterSlotService {

    // ─── Queries ──────────────────────────────────────────────────────────
    Optional<CharacterProfile> getActiveCharacter(ServerPlayer player);
    /**
     * Lookup by id and server, usable when no ServerPlayer object is at hand.
     */
    Optional<CharacterProfile> getActiveCharacter(UUID playerId, MinecraftServer server);
    List<CharacterProfile> listCharacters(UUID playerId, MinecraftServer server);

    // ─── Mutations (server-only) ───────────────────────────────────────────
    CharacterProfile createCharacter(ServerPlayer player, String displayName);
    /**
     * Switching takes only the target character id; the owner comes from the player argument.
     */
    void switchCharacter(ServerPlayer player, UUID targetId);
    void renameCharacter(ServerPlayer player, UUID characterId, String newName);
    void deleteCharacter(ServerPlayer player, UUID characterId);
}
