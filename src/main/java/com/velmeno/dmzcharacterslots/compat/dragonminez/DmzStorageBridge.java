package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.server.storage.StorageManager;
import com.velmeno.dmzcharacterslots.config.AddonConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks DragonMine Z's configured storage backend and, if configured, takes
 * over a non-NBT backend.
 */
public final class DmzStorageBridge {

    private static final Logger LOGGER = LogManager.getLogger("dmzcharacterslots");

    /**
     * Set only in takeOverForeignStorage and never cleared here, so once set it stays true while
     * this class stays loaded.
     */
    private static boolean tookOverForeignStorage = false;

    private DmzStorageBridge() {}

    /**
     * Checks DragonMine Z's configured storage type. NBT needs no action; any
     * other type is taken over if {@code autoTakeOverForeignStorage} is set,
     * otherwise a warning is logged.
     */
    public static void ensureCompatibleStorageMode() {
        GeneralServerConfig.StorageConfig.StorageType current =
                ConfigManager.getServerConfig().getStorage().getStorageType();

        // NBT storage returns early, so neither a takeover nor a warning happens.
        if (current == GeneralServerConfig.StorageConfig.StorageType.NBT) {
            LOGGER.info("[{}] DragonMine Z storage type is NBT, no action needed.",
                    "dmzcharacterslots");
            return;
        }

        // The config flag is only consulted for a non-NBT backend. When it is false the backend
        // keeps running and only the warning below is logged.
        if (AddonConfig.get().autoTakeOverForeignStorage) {
            takeOverForeignStorage();
            return;
        }

        LOGGER.warn("[{}] DragonMine Z storage type is {}. That backend persists progress per account, not per character, and may conflict with multiple Character Slots. Set autoTakeOverForeignStorage=true in the addon config to have it handled automatically.",
                "dmzcharacterslots", current);
    }

    /**
     * Shuts down DragonMine Z's storage backend and records that it was taken
     * over.
     */
    public static void takeOverForeignStorage() {
        // The flag is set after shutdown returns, so if shutdown throws, didTakeOverForeignStorage
        // still reports false.
        StorageManager.shutdown();

        tookOverForeignStorage = true;
        LOGGER.warn("[{}] Took over DragonMine Z's storage backend.", "dmzcharacterslots");
    }

    /** True if {@link #takeOverForeignStorage()} has been called this session. */
    public static boolean didTakeOverForeignStorage() {
        return tookOverForeignStorage;
    }
}
