package com.dragonminez.common.network.S2C;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Stand-in for DragonMine Z's resource sync: the player's health, copied onto the client's player. */
public class ResourceSyncS2C {
    private final float health;

    public ResourceSyncS2C(ServerPlayer player) {
        this.health = player.getHealth();
    }

    public void handle(Player clientPlayer) {
        clientPlayer.m_21153_(health);
    }
}
