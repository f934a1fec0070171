package com.velmeno.dmzcharacterslots.compat.luckperms;

import java.util.Map;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

/**
 * Resolves a player's max character slots by checking which permission groups
 * they belong to via LuckPerms. The highest slot count among matching groups wins,
 * never going below the default.
 *
 * Any failure to reach the LuckPerms API falls back to the default.
 */
public final class LuckPermsSlotResolver {

    private LuckPermsSlotResolver() {
    }

    /**
     * The result is never below defaultMaxSlots, because a group can only raise it. For example,
     * with default 2 and membership in "vip" (3) and "vip+" (5), the result is 5.
     */
    public static int resolveMaxSlots(UUID playerId, int defaultMaxSlots, Map<String, Integer> groupMaxSlots) {
        // When no groups are configured, LuckPerms is never touched, so this works without it
        // installed.
        if (groupMaxSlots.isEmpty()) {
            return defaultMaxSlots;
        }

        try {
            LuckPerms api = LuckPermsProvider.get();
            UserManager userManager = api.getUserManager();
            User user = userManager.getUser(playerId);

            if (user == null) {
                // User not in memory — load from storage (blocking)
                user = userManager.loadUser(playerId).join();
            }

            if (user == null) {
                return defaultMaxSlots;
            }

            int best = defaultMaxSlots;
            for (Map.Entry<String, Integer> entry : groupMaxSlots.entrySet()) {
                // Membership is tested as the permission node "group.<key>", with the config key
                // lower-cased first.
                boolean inGroup = user.getCachedData().getPermissionData()
                        .checkPermission("group." + entry.getKey().toLowerCase()).asBoolean();
                if (inGroup && entry.getValue() > best) {
                    best = entry.getValue();
                }
            }
            return best;
        } catch (Throwable t) {
            // LuckPerms not loaded or API unavailable — fall back to default
            return defaultMaxSlots;
        }
    }
}
