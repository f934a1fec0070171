/*
 * Converts a player to an NBT tag and back. capture saves the player into a new tag, and restore
 * loads the tag into the player and then applies its Health value again.
 */
package com.velmeno.dmzcharacterslots.snapshot;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerSnapshotService {

    private PlayerSnapshotService() {
    }

    public static CompoundTag capture(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        player.m_20240_(tag);
        return tag;
    }

    public static void restore(ServerPlayer player, CompoundTag snapshot) {
        player.m_20258_(snapshot);

        // Health is set again after the load only when the tag has that key. Without it, the value
        // left by the load stays.
        if (snapshot.m_128441_("Health")) {
            float savedHealth = snapshot.m_128457_("Health");
            player.m_21153_(savedHealth);
        }
    }
}
