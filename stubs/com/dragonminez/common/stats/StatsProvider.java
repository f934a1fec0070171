package com.dragonminez.common.stats;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

/** Stand-in for DragonMine Z's stats lookup: players have stats, other entities none. */
public final class StatsProvider {
    private StatsProvider() {
    }

    public static Optional<StatsData> get(Capability<StatsData> capability, Entity entity) {
        return entity instanceof Player ? Optional.of(entity.getCapability(capability)) : Optional.empty();
    }
}
