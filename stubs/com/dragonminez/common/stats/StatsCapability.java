package com.dragonminez.common.stats;

import net.minecraftforge.common.capabilities.Capability;

/** Stand-in for DragonMine Z's stats capability, on every player. */
public final class StatsCapability {
    public static final Capability<StatsData> INSTANCE = new Capability<>("dragonminez:stats", StatsData::new);

    private StatsCapability() {
    }
}
