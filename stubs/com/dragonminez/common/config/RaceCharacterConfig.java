package com.dragonminez.common.config;

/** Stand-in for DragonMine Z's per-race settings: the default model scaling. */
public class RaceCharacterConfig {
    private final Float[] defaultModelScaling;

    public RaceCharacterConfig(Float... defaultModelScaling) {
        this.defaultModelScaling = defaultModelScaling;
    }

    public Float[] getDefaultModelScaling() {
        return defaultModelScaling;
    }
}
