/*
 * Creates characters within the slot limit, renames, deletes and lists them, and reads and writes
 * player.json and each meta.json. Every change runs under a per-player lock and follows load,
 * check, write, with each file written to a .tmp sibling and then moved into place. Creation also
 * registers the id in the global index and writes a starting snapshot; deletion backs up the
 * snapshot and tombstones the id. Rule breaks surface as CharacterSlotException and I/O errors as
 * RuntimeException.
 */
package com.velmeno.dmzcharacterslots.identification;

import com.velmeno.dmzcharacterslots.CharacterSlotException;
import com.velmeno.dmzcharacterslots.config.SlotLimitService;
import com.velmeno.dmzcharacterslots.snapshot.DefaultCharacterFactory;
import com.velmeno.dmzcharacterslots.snapshot.SnapshotStorage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

public final class PlayerSlotManager {
    /**
     * One lock per player id, created on first use and kept in the map. Because the locks are
     * reentrant, a method that already holds a player's lock can call loadOrCreate and save, which
     * lock again.
     */
    private static final Map<UUID, ReentrantLock> PLAYER_LOCKS = new ConcurrentHashMap<>();

    private PlayerSlotManager() {
    }

    private static ReentrantLock lockFor(UUID playerId) {
        return PLAYER_LOCKS.computeIfAbsent(playerId, id -> new ReentrantLock());
    }

    public static PlayerSlotData loadOrCreate(MinecraftServer server, UUID playerId) {
        ReentrantLock lock = lockFor(playerId);
        lock.lock();
        try {
            Path file = CharacterSlotPaths.playerMeta(server, playerId);
            // A missing or empty player.json yields a fresh PlayerSlotData with no characters and
            // no active id; it reaches disk only when a caller saves it.
            if (Files.exists(file)) {
                try {
                    String json = Files.readString(file, StandardCharsets.UTF_8);
                    PlayerSlotData data = GsonProvider.GSON.fromJson(json, PlayerSlotData.class);
                    if (data != null) {
                        return data;
                    }
                } catch (IOException e) {
                    throw new RuntimeException("Failed to read player.json for " + playerId, e);
                }
            }
            return new PlayerSlotData(playerId);
        } finally {
            lock.unlock();
        }
    }

    public static void save(MinecraftServer server, PlayerSlotData data) {
        ReentrantLock lock = lockFor(data.playerId);
        lock.lock();
        try {
            Path file = CharacterSlotPaths.playerMeta(server, data.playerId);
            Files.createDirectories(file.getParent());
            Path tmp = file.resolveSibling(file.getFileName().toString() + ".tmp");
            Files.writeString(tmp, GsonProvider.GSON.toJson(data), StandardCharsets.UTF_8);
            CharacterIndexManager.atomicMove(tmp, file);
        } catch (IOException e) {
            throw new RuntimeException("Failed to write player.json for " + data.playerId, e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns null when meta.json does not exist, and callers treat that id as absent. It takes no
     * lock of its own; createCharacterInternal and renameCharacter call it while holding the
     * player's lock.
     */
    public static CharacterProfile loadProfile(MinecraftServer server, UUID playerId, UUID characterId) {
        Path file = CharacterSlotPaths.characterMeta(server, playerId, characterId);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            String json = Files.readString(file, StandardCharsets.UTF_8);
            return GsonProvider.GSON.fromJson(json, CharacterProfile.class);
        } catch (IOException e) {
            throw new RuntimeException("Failed to read meta.json for " + characterId, e);
        }
    }

    /**
     * The path comes from the profile's own playerId and characterId, so both must be set before
     * saving.
     */
    public static void saveProfile(MinecraftServer server, CharacterProfile profile) {
        Path file = CharacterSlotPaths.characterMeta(server, profile.playerId, profile.characterId);
        try {
            Files.createDirectories(file.getParent());
            Path tmp = file.resolveSibling(file.getFileName().toString() + ".tmp");
            Files.writeString(tmp, GsonProvider.GSON.toJson(profile), StandardCharsets.UTF_8);
            CharacterIndexManager.atomicMove(tmp, file);
        } catch (IOException e) {
            throw new RuntimeException("Failed to write meta.json for " + profile.characterId, e);
        }
    }

    public static CharacterProfile createCharacter(MinecraftServer server, UUID playerId, String name) {
        return createCharacterInternal(server, playerId, name,
                () -> DefaultCharacterFactory.captureBlankState(server, name));
    }

    /**
     * Works like createCharacter, except the snapshot is the tag passed in instead of one from
     * DefaultCharacterFactory.
     */
    public static CharacterProfile createCharacterFromCurrentState(MinecraftServer server, UUID playerId, String name, CompoundTag currentState) {
        return createCharacterInternal(server, playerId, name, () -> currentState);
    }

    /**
     * The state comes from a supplier so that it is only produced after the slot and name checks
     * pass and the id is registered.
     */
    private static CharacterProfile createCharacterInternal(
            MinecraftServer server,
            UUID playerId,
            String name,
            Supplier<CompoundTag> stateSupplier
    ) {
        ReentrantLock lock = lockFor(playerId);
        lock.lock();
        try {
            PlayerSlotData slotData = loadOrCreate(server, playerId);
            int maxSlots = SlotLimitService.getMaxSlots(playerId);

            // The cap is resolved on every call, so a group change takes effect at the next
            // creation, and existing characters above a new cap are kept. With AddonConfig's
            // defaults, a player in no group gets a cap of 2: holding two characters, 2 >= 2
            // throws, while a vip member's cap is 3.
            if (slotData.characterIds.size() >= maxSlots) {
                throw new CharacterSlotException(
                        "Slot limit reached (" + maxSlots + ").",
                        "error.dmzcharacterslots.slot_limit",
                        maxSlots
                );
            }

            requireUniqueName(server, playerId, slotData.characterIds, name, null);

            // The id is registered in the global index before any per-player file is written, so
            // its folder name is already unique. If the snapshot write below throws, player.json
            // is not updated and the character is not listed, while its index entry and meta.json
            // remain.
            UUID characterId = CharacterIndexManager.registerNewCharacter(server, playerId);
            long now = System.currentTimeMillis();
            CharacterProfile profile = new CharacterProfile(characterId, playerId, name, now);
            saveProfile(server, profile);

            CompoundTag initialState = stateSupplier.get();
            try {
                SnapshotStorage.write(CharacterSlotPaths.characterState(server, playerId, characterId), initialState);
            } catch (IOException e) {
                throw new RuntimeException("Failed to write initial snapshot for " + characterId, e);
            }

            slotData.characterIds.add(characterId);
            // The first character becomes active automatically; later ones leave the current
            // choice unchanged.
            if (slotData.activeCharacterId == null) {
                slotData.activeCharacterId = characterId;
            }
            save(server, slotData);
            return profile;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Names are compared case-insensitively, only among this player's characters. Ids without
     * meta.json are skipped, and so is ignoredId (null on creation).
     */
    private static void requireUniqueName(MinecraftServer server, UUID playerId, List<UUID> characterIds,
            String name, UUID ignoredId) {
        for (UUID existingId : characterIds) {
            CharacterProfile existing = loadProfile(server, playerId, existingId);
            if (existing != null && !existingId.equals(ignoredId) && existing.name.equalsIgnoreCase(name)) {
                throw new CharacterSlotException(
                        "Duplicate name: " + name,
                        "error.dmzcharacterslots.duplicate_name",
                        name
                );
            }
        }
    }

    public static void deleteCharacter(MinecraftServer server, UUID playerId, UUID characterId) {
        ReentrantLock lock = lockFor(playerId);
        lock.lock();
        try {
            PlayerSlotData slotData = loadOrCreate(server, playerId);
            // The checks run in this order, so deleting an active character that is also the last
            // one reports delete_active. The size check means a successful delete always leaves at
            // least one character.
            if (characterId.equals(slotData.activeCharacterId)) {
                throw new CharacterSlotException(
                        "Cannot delete the active character.",
                        "error.dmzcharacterslots.delete_active"
                );
            }
            if (!slotData.characterIds.contains(characterId)) {
                throw new CharacterSlotException(
                        "Character not owned by this account: " + characterId,
                        "error.dmzcharacterslots.not_owned"
                );
            }
            if (slotData.characterIds.size() == 1) {
                throw new CharacterSlotException(
                        "Cannot delete the last character.",
                        "error.dmzcharacterslots.delete_last"
                );
            }

            // The snapshot is backed up under a name stamped with the current time before anything
            // is removed. If the backup fails, the method throws and player.json and the index
            // stay unchanged.
            Path stateFile = CharacterSlotPaths.characterState(server, playerId, characterId);
            try {
                SnapshotStorage.backup(
                        stateFile,
                        CharacterSlotPaths.characterBackups(server, playerId, characterId),
                        "pre-delete-" + System.currentTimeMillis()
                );
            } catch (IOException e) {
                throw new RuntimeException("Failed to back up " + characterId + " before deletion.", e);
            }

            // player.json is saved before the tombstone is written, so the id leaves the player's
            // list first.
            slotData.characterIds.remove(characterId);
            save(server, slotData);
            CharacterIndexManager.tombstone(server, characterId);
        } finally {
            lock.unlock();
        }
    }

    public static void renameCharacter(MinecraftServer server, UUID playerId, UUID characterId, String newName) {
        ReentrantLock lock = lockFor(playerId);
        lock.lock();
        try {
            // The profile is looked up under this player's folder, so an id that belongs to
            // another player is reported as not found.
            CharacterProfile profile = loadProfile(server, playerId, characterId);
            if (profile == null) {
                throw new CharacterSlotException("Character not found: " + characterId, "error.dmzcharacterslots.not_found");
            }
            // The character itself may change the case of its own name.
            requireUniqueName(server, playerId, loadOrCreate(server, playerId).characterIds, newName, characterId);
            // Only meta.json changes, because player.json and the global index hold ids, not
            // names.
            profile.name = newName;
            saveProfile(server, profile);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Ids whose meta.json is missing are skipped, and the result follows characterIds, which grows
     * in creation order.
     */
    public static List<CharacterProfile> listCharacters(MinecraftServer server, UUID playerId) {
        PlayerSlotData slotData = loadOrCreate(server, playerId);
        List<CharacterProfile> result = new ArrayList<>();
        for (UUID id : slotData.characterIds) {
            CharacterProfile profile = loadProfile(server, playerId, id);
            if (profile != null) {
                result.add(profile);
            }
        }
        return result;
    }
}
