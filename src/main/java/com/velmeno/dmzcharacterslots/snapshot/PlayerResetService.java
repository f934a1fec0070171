/*
 * Clears player state through one call on the inventory and one on the player, and runs in
 * switchTo before the target snapshot is loaded.
 */
package com.velmeno.dmzcharacterslots.snapshot;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerResetService {

    private PlayerResetService() {
    }

    public static void resetForSwitch(ServerPlayer player) {
        player.m_150109_().m_6211_();
        player.m_21219_();
    }
}
