/*
 * Per-character metadata stored as meta.json; Gson fills it through the no-arg constructor.
 */
package com.velmeno.dmzcharacterslots.identification;

import java.util.UUID;

public class CharacterProfile {
    public UUID characterId;
    public UUID playerId;
    public String name;
    public long createdAt;
    public long lastConnection;
    public long playtimeSeconds;
    public boolean locked;

    public CharacterProfile() {
    }

    /**
     * Timestamps are milliseconds as passed in; a new character starts unlocked, with zero
     * playtime and lastConnection equal to createdAt.
     */
    public CharacterProfile(UUID characterId, UUID playerId, String name, long createdAt) {
        this.characterId = characterId;
        this.playerId = playerId;
        this.name = name;
        this.createdAt = createdAt;
        this.lastConnection = createdAt;
        this.playtimeSeconds = 0L;
        this.locked = false;
    }
}
