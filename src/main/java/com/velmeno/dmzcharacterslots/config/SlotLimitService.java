/*
 * Reads the current config and passes its default and group limits to the LuckPerms resolver,
 * which returns the player's slot cap.
 */
package com.velmeno.dmzcharacterslots.config;

import com.velmeno.dmzcharacterslots.compat.luckperms.LuckPermsSlotResolver;

import java.util.UUID;

public final class SlotLimitService {
    private SlotLimitService() {
    }

    public static int getMaxSlots(UUID playerId) {
        AddonConfig cfg = AddonConfig.get();
        return LuckPermsSlotResolver.resolveMaxSlots(playerId, cfg.defaultMaxSlots, cfg.groupMaxSlots);
    }
}
