package com.dragonminez.common.network;

import com.dragonminez.common.network.S2C.ResourceSyncS2C;
import com.dragonminez.common.network.S2C.StatsSyncS2C;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * Stand-in for DragonMine Z's channel. Only the integrated client tracks anyone, so a sync reaches
 * it when the entity is its own player.
 */
public final class NetworkHandler {
    private NetworkHandler() {
    }

    public static void sendToTrackingEntityAndSelf(Object message, Entity entity) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(entity.m_20148_())) {
            return;
        }
        if (message instanceof StatsSyncS2C stats) {
            stats.handle(mc.f_91074_);
        } else if (message instanceof ResourceSyncS2C resources) {
            resources.handle(mc.f_91074_);
        }
    }
}
