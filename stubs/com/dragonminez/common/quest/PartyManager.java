package com.dragonminez.common.quest;

import com.dragonminez.server.world.data.PartySavedData;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for DragonMine Z's party rules. */
public final class PartyManager {
    private PartyManager() {
    }

    public static void leaveParty(ServerPlayer player) {
        PartySavedData.get(player.m_20194_()).removePlayer(player.m_20148_());
    }
}
