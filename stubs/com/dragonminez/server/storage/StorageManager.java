package com.dragonminez.server.storage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for DragonMine Z's storage backend: started with the server, until shut down. */
public final class StorageManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("dragonminez");
    private static boolean running;

    private StorageManager() {
    }

    public static void init() {
        running = true;
    }

    public static void shutdown() {
        running = false;
        LOGGER.info("DragonMine Z storage backend shut down.");
    }

    public static boolean isRunning() {
        return running;
    }
}
