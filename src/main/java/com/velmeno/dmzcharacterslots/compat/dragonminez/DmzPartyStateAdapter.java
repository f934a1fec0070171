package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.server.world.data.PartySavedData;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

/**
 * Reads and restores a player's DragonMine Z party membership as a tag,
 * mirroring {@link DmzMutantStateAdapter}.
 */
public final class DmzPartyStateAdapter {

    /** NBT key under which a character's party id is stored. */
    private static final String TAG_PARTY_ID = "DmzPartyId";

    private DmzPartyStateAdapter() {}

    /**
     * Builds a party membership tag for the given UUID.
     * An empty tag means "not currently in any party".
     */
    public static CompoundTag captureFor(MinecraftServer server, UUID accountId) {
        PartySavedData data = PartySavedData.get(server);
        PartySavedData.PartyInstance party = data.getPartyOf(accountId);

        // The key is written only when a party exists, so an absent key is the "no party" marker
        // that restoreFor checks.
        CompoundTag tag = new CompoundTag();
        if (party != null) {
            tag.m_128362_(TAG_PARTY_ID, party.getPartyId());
        }
        return tag;
    }

    /**
     * Restores party membership for the given UUID from a tag written by
     * {@link #captureFor}. Always clears any prior membership for this UUID
     * first.
     */
    public static void restoreFor(MinecraftServer server, UUID accountId, CompoundTag characterPartyTag) {
        PartySavedData data = PartySavedData.get(server);

        // Removal always runs first, so a null tag or a tag without the key leaves the player in
        // no party. The player also never ends up in two parties.
        data.removePlayer(accountId);

        if (characterPartyTag != null && characterPartyTag.m_128441_(TAG_PARTY_ID)) {
            // The party id goes back exactly as captured. The tag holds only the party id, so
            // restore just rejoins that party.
            UUID partyId = characterPartyTag.m_128342_(TAG_PARTY_ID);
            data.addPlayerToParty(partyId, accountId);
        }
    }
}
