package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.server.world.data.MutantSavedData;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Reads and restores a player's membership in DragonMine Z's
 * {@code MutantSavedData} holder set.
 */
public final class DmzMutantStateAdapter {

    private DmzMutantStateAdapter() {}

    /** Returns whether the given UUID is currently in the holder set. */
    public static boolean captureIsHolder(MinecraftServer server, UUID accountId) {
        MutantSavedData data = MutantSavedData.get(server);
        return data.isHolder(accountId);
    }

    /** Adds or removes the given UUID from the holder set, matching the saved state. */
    public static void restoreIsHolder(MinecraftServer server, UUID accountId, boolean shouldBeHolder) {
        // Restore writes membership either way, so a captured false removes holder status gained
        // since the capture.
        MutantSavedData data = MutantSavedData.get(server);
        if (shouldBeHolder) {
            data.addHolder(accountId);
        } else {
            data.removeHolder(accountId);
        }
    }
}
