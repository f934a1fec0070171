package com.dragonminez.common.config;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for DragonMine Z's settings. The storage type is NBT unless the system property
 * dmz.storageType names another (JSON or DATABASE); it is read anew on each call.
 */
public final class ConfigManager {
    private static final Map<String, RaceCharacterConfig> RACES = Map.of(
            "human", new RaceCharacterConfig(0.9375F, 0.9375F),
            "saiyan", new RaceCharacterConfig(0.9375F, 0.9375F),
            "namekian", new RaceCharacterConfig(1.05F, 1.0F),
            "majin", new RaceCharacterConfig(1.0F, 0.9F));

    private ConfigManager() {
    }

    public static GeneralServerConfig getServerConfig() {
        String type = System.getProperty("dmz.storageType", "NBT").toUpperCase(Locale.ROOT);
        return new GeneralServerConfig(GeneralServerConfig.StorageConfig.StorageType.valueOf(type));
    }

    /** Null for a race with no settings. */
    public static RaceCharacterConfig getRaceCharacter(String raceName) {
        return RACES.get(raceName);
    }
}
