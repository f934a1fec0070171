package com.dragonminez.common.config;

/** Stand-in for DragonMine Z's server settings: the storage backend. */
public class GeneralServerConfig {
    private final StorageConfig storage;

    public GeneralServerConfig(StorageConfig.StorageType storageType) {
        this.storage = new StorageConfig(storageType);
    }

    public StorageConfig getStorage() {
        return storage;
    }

    public static class StorageConfig {
        public enum StorageType {
            NBT, JSON, DATABASE
        }

        private final StorageType storageType;

        StorageConfig(StorageType storageType) {
            this.storageType = storageType;
        }

        public StorageType getStorageType() {
            return storageType;
        }
    }
}
