package com.dragonminez.server.events.players;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Stand-in for DragonMine Z's stat-based health: two extra max health a level past the first. */
public final class StatsEvents {
    public static final UUID DMZ_HEALTH_MODIFIER_UUID = UUID.fromString("5d6f0ba2-1186-46ac-b896-c61c5cee99cc");

    private StatsEvents() {
    }

    public static void applyHealthBonus(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> maxHealth.addTransientModifier(
                new AttributeModifier(DMZ_HEALTH_MODIFIER_UUID, "dmz_health_bonus", (stats.getLevel() - 1) * 2.0)));
    }
}
