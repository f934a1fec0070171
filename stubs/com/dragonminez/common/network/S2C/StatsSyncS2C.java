package com.dragonminez.common.network.S2C;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Stand-in for DragonMine Z's stats sync: the player's stats, copied onto the client's player. */
public class StatsSyncS2C {
    private final CompoundTag stats;

    public StatsSyncS2C(ServerPlayer player) {
        this.stats = StatsProvider.get(StatsCapability.INSTANCE, player).map(StatsData::serializeNBT).orElseThrow();
    }

    public void handle(Player clientPlayer) {
        clientPlayer.getCapability(StatsCapability.INSTANCE).deserializeNBT(stats);
    }
}
