package com.dragonminez.server.world.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/** Stand-in for DragonMine Z's world data of mutant holders, one per server. */
public class MutantSavedData {
    private static final Map<MinecraftServer, MutantSavedData> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    private final Set<UUID> holders = new HashSet<>();

    public static MutantSavedData get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new MutantSavedData());
    }

    public boolean isHolder(UUID playerId) {
        return holders.contains(playerId);
    }

    public void addHolder(UUID playerId) {
        holders.add(playerId);
    }

    public void removeHolder(UUID playerId) {
        holders.remove(playerId);
    }
}
