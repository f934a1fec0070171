package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ResourceSyncS2C;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.server.events.players.StatsEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Forces a full DragonMine Z client resync of a player's health, stats and
 * resources.
 */
public final class DmzClientSyncBridge {

    private DmzClientSyncBridge() {}

    /** Re-derives stat-based health, then pushes stats and resources to the player and everyone tracking them. */
    public static void forceResync(ServerPlayer player) {
        // Health is reconciled before the packets are built, so the synced stats and resources
        // reflect the reapplied bonus.
        reconcileHealth(player);
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        NetworkHandler.sendToTrackingEntityAndSelf(new ResourceSyncS2C(player), player);
    }

    /** Same as {@link #forceResync(ServerPlayer)}, but pins the player to a specific health value. */
    public static void forceResync(ServerPlayer player, float targetHealth) {
        reconcileHealth(player);

        // Set after reconcileHealth and before the packets, so the pinned value is what the client
        // receives.
        player.m_21153_(targetHealth);

        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        NetworkHandler.sendToTrackingEntityAndSelf(new ResourceSyncS2C(player), player);
    }

    /**
     * Removes the player's previous stat-based health modifier and reapplies
     * one via {@code StatsEvents.applyHealthBonus}.
     */
    private static void reconcileHealth(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            // The old modifier is removed by its shared UUID so the reapplied bonus replaces it
            // rather than sitting beside it. With no max-health instance only applyHealthBonus
            // runs.
            maxHealth.m_22120_(StatsEvents.DMZ_HEALTH_MODIFIER_UUID);
        }
        StatsEvents.applyHealthBonus(player);
    }
}
