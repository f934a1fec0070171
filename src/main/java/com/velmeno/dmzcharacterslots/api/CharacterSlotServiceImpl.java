package com.velmeno.dmzcharacterslots.api;

import com.velmeno.dmzcharacterslots.identification.CharacterProfile;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotData;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotManager;
import com.velmeno.dmzcharacterslots.snapshot.CharacterSwitchService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Implements the facade by delegating storage work to PlayerSlotManager and switching to
 * CharacterSwitchService. Player-based methods first take the player's MinecraftServer: queries
 * return empty when it is null, and mutations throw IllegalStateException.
 */
final class CharacterSlotServiceImpl implements CharacterSlotService {

    @Override
    public Optional<CharacterProfile> getActiveCharacter(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return Optional.empty();
        return getActiveCharacter(player.m_20148_(), server);
    }

    @Override
    public Optional<CharacterProfile> getActiveCharacter(UUID playerId, MinecraftServer server) {
        // Because loadOrCreate is used, a query for an unknown player id yields slot data rather
        // than failing; with no active id recorded the result is empty.
        PlayerSlotData data = PlayerSlotManager.loadOrCreate(server, playerId);
        UUID active = data.activeCharacterId;
        if (active == null) return Optional.empty();
        CharacterProfile profile = PlayerSlotManager.loadProfile(server, playerId, active);
        // ofNullable covers an active id whose profile cannot be loaded, returning empty instead
        // of null.
        return Optional.ofNullable(profile);
    }

    @Override
    public List<CharacterProfile> listCharacters(UUID playerId, MinecraftServer server) {
        return PlayerSlotManager.listCharacters(server, playerId);
    }

    @Override
    public CharacterProfile createCharacter(ServerPlayer player, String displayName) {
        MinecraftServer server = player.m_20194_();
        // Creation uses the player's UUID as the slot owner key, and the new profile is returned
        // to the caller.
        if (server == null) throw new IllegalStateException("Server not available.");
        return PlayerSlotManager.createCharacter(server, player.m_20148_(), displayName);
    }

    @Override
    public void switchCharacter(ServerPlayer player, UUID targetId) {
        // Unlike the other mutations, switching has no server null check here and passes the
        // player straight to the switch service.
        CharacterSwitchService.switchTo(player, targetId);
    }

    @Override
    public void renameCharacter(ServerPlayer player, UUID characterId, String newName) {
        MinecraftServer server = player.m_20194_();
        if (server == null) throw new IllegalStateException("Server not available.");
        PlayerSlotManager.renameCharacter(server, player.m_20148_(), characterId, newName);
    }

    @Override
    public void deleteCharacter(ServerPlayer player, UUID characterId) {
        MinecraftServer server = player.m_20194_();
        if (server == null) throw new IllegalStateException("Server not available.");
        PlayerSlotManager.deleteCharacter(server, player.m_20148_(), characterId);
    }
}
