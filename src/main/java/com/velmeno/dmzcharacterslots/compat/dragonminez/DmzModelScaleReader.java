package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.RaceCharacterConfig;

/**
 * Reports a DragonMine Z race's average visual scale, as configured in its
 * {@link RaceCharacterConfig} default model scaling.
 */
public final class DmzModelScaleReader {

    /** Scale used when a race has no usable scaling config. */
    public static final float BASELINE = 0.9375F;

    private DmzModelScaleReader() {}

    /**
     * Reads the visual scale for a character of the given race: the average of
     * the first two configured scaling values, at least {@code 0.1F}. Defaults
     * to {@link #BASELINE} if no config entry or no explicit scale exists.
     */
    public static float visualScale(String raceName) {
        RaceCharacterConfig config = ConfigManager.getRaceCharacter(raceName);
        Float[] raw = config != null ? config.getDefaultModelScaling() : null;

        // Needs at least two entries, both non-null, and extra entries are ignored. [1.0, 0.8]
        // gives 0.9, and [0.05, 0.05] averages to 0.05, which is raised to 0.1.
        if (raw != null && raw.length >= 2 && raw[0] != null && raw[1] != null) {
            return Math.max(0.1F, (raw[0] + raw[1]) / 2.0F);
        }

        // Reached for a missing config, a null array, fewer than two entries or a null in the
        // first two.
        return BASELINE;
    }
}
