/*
 * Serialized form of a player's player.json: their character ids in creation order and which one
 * is active, if any.
 */
package com.velmeno.dmzcharacterslots.identification;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerSlotData {
    public UUID playerId;
    public UUID activeCharacterId;
    public List<UUID> characterIds = new ArrayList<>();

    public PlayerSlotData() {
    }

    public PlayerSlotData(UUID playerId) {
        this.playerId = playerId;
    }
}
