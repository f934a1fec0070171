/*
 * Keeps the server-wide index.json, which maps each character id to its owning player and records
 * deleted ids as tombstones. Every change loads the whole index, edits it and writes it back under
 * one static lock, so no id is handed out twice and concurrent edits are not lost. Writes go to a
 * .tmp sibling that is then moved over the real file.
 */
package com.velmeno.dmzcharacterslots.identification;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import net.minecraft.server.MinecraftServer;

public final class CharacterIndexManager {
    /**
     * Reentrant because registerNewCharacter and tombstone hold it while calling load, which takes
     * it again.
     */
    private static final ReentrantLock LOCK = new ReentrantLock();

    private CharacterIndexManager() {
    }

    public static GlobalCharacterIndex load(MinecraftServer server) {
        Path file = CharacterSlotPaths.globalIndex(server);
        LOCK.lock();
        try {
            // A missing file means no characters exist yet, so an empty index is returned and no
            // file is created.
            if (!Files.exists(file)) {
                return new GlobalCharacterIndex();
            }
            String json = Files.readString(file, StandardCharsets.UTF_8);
            GlobalCharacterIndex index = GsonProvider.GSON.fromJson(json, GlobalCharacterIndex.class);
            return index != null ? index : new GlobalCharacterIndex();
        } catch (IOException e) {
            throw new RuntimeException("Failed to read global character index: " + file, e);
        } finally {
            LOCK.unlock();
        }
    }

    private static void save(MinecraftServer server, GlobalCharacterIndex index) {
        Path file = CharacterSlotPaths.globalIndex(server);
        try {
            Files.createDirectories(file.getParent());
            // save is only called with LOCK held, so two threads never write the shared .tmp name
            // at once.
            Path tmp = file.resolveSibling(file.getFileName().toString() + ".tmp");
            Files.writeString(tmp, GsonProvider.GSON.toJson(index), StandardCharsets.UTF_8);
            atomicMove(tmp, file);
        } catch (IOException e) {
            throw new RuntimeException("Failed to write global character index: " + file, e);
        }
    }

    public static void atomicMove(Path tmp, Path target) throws IOException {
        try {
            Files.move(tmp, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static UUID registerNewCharacter(MinecraftServer server, UUID playerId) {
        LOCK.lock();
        try {
            GlobalCharacterIndex index = load(server);
            UUID candidate;
            do {
                candidate = UUID.randomUUID();
            } while (index.ownerByCharacter.containsKey(candidate) || index.tombstonedCharacterIds.contains(candidate));
            index.ownerByCharacter.put(candidate, playerId);
            save(server, index);
            return candidate;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Returns false for an unknown or tombstoned id, because the map lookup then yields null.
     */
    public static boolean isOwner(MinecraftServer server, UUID playerId, UUID characterId) {
        GlobalCharacterIndex index = load(server);
        return playerId.equals(index.ownerByCharacter.get(characterId));
    }

    public static void tombstone(MinecraftServer server, UUID characterId) {
        LOCK.lock();
        try {
            GlobalCharacterIndex index = load(server);
            index.ownerByCharacter.remove(characterId);
            index.tombstonedCharacterIds.add(characterId);
            save(server, index);
        } finally {
            LOCK.unlock();
        }
    }
}
