package com.dragonminez.server.world.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/** Stand-in for DragonMine Z's world data of parties, one per server. An empty party ends. */
public class PartySavedData {
    private static final Map<MinecraftServer, PartySavedData> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<UUID, PartyInstance> parties = new LinkedHashMap<>();

    public static PartySavedData get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new PartySavedData());
    }

    /** Null when the player is in no party. */
    public PartyInstance getPartyOf(UUID playerId) {
        for (PartyInstance party : parties.values()) {
            if (party.members.contains(playerId)) {
                return party;
            }
        }
        return null;
    }

    public void addPlayerToParty(UUID partyId, UUID playerId) {
        parties.computeIfAbsent(partyId, PartyInstance::new).members.add(playerId);
    }

    public void removePlayer(UUID playerId) {
        parties.values().forEach(party -> party.members.remove(playerId));
        parties.values().removeIf(party -> party.members.isEmpty());
    }

    public static class PartyInstance {
        private final UUID partyId;
        private final Set<UUID> members = new LinkedHashSet<>();

        PartyInstance(UUID partyId) {
            this.partyId = partyId;
        }

        public UUID getPartyId() {
            return partyId;
        }
    }
}
