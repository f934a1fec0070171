/*
 * Moves a player between saved characters by taking and restoring snapshots of their player NBT
 * plus some extra state. saveActiveCharacter writes the active character's snapshot to its state
 * file and updates that character's profile. loadActiveOnLogin either turns the current player
 * into a first character or restores the active one. switchTo saves the current character, resets
 * the player, restores the target's snapshot and records the target as active. Each restore
 * applies the mutant-holder flag and advancements before the player NBT, then restarts playtime
 * tracking, leaves any party, forces a client resync and refreshes the display name. A per-player
 * lock stops two switches for one player from overlapping.
 */
package com.velmeno.dmzcharacterslots.snapshot;

import com.dragonminez.common.quest.PartyManager;
import com.velmeno.dmzcharacterslots.CharacterSlotException;
import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzClientSyncBridge;
import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzMutantStateAdapter;
import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzPartyStateAdapter;
import com.velmeno.dmzcharacterslots.display.CharacterDisplayNameHandler;
import com.velmeno.dmzcharacterslots.identification.CharacterIndexManager;
import com.velmeno.dmzcharacterslots.identification.CharacterProfile;
import com.velmeno.dmzcharacterslots.identification.CharacterSlotPaths;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotData;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class CharacterSwitchService {

    /**
     * Keys for the extra state stored inside each snapshot tag. Renaming one would make older
     * snapshots lose that state on restore.
     */
    private static final String TAG_PARTY = "DmzCompatParty";
    private static final String TAG_MUTANT_HOLDER = "DmzCompatMutantHolder";
    private static final String TAG_ADVANCEMENTS = "VanillaAdvancements";

    /**
     * One lock per player UUID, created the first time that player switches.
     */
    private static final ConcurrentHashMap<UUID, ReentrantLock> SWITCH_LOCKS = new ConcurrentHashMap<>();

    private CharacterSwitchService() {
    }

    private static ReentrantLock lockFor(UUID playerId) {
        return SWITCH_LOCKS.computeIfAbsent(playerId, id -> new ReentrantLock());
    }

    private static void captureExternalState(ServerPlayer player, MinecraftServer server, UUID playerId, CompoundTag snapshot) {
        CompoundTag partyTag = DmzPartyStateAdapter.captureFor(server, playerId);
        snapshot.m_128365_(TAG_PARTY, partyTag);
        boolean isMutantHolder = DmzMutantStateAdapter.captureIsHolder(server, playerId);
        snapshot.m_128379_(TAG_MUTANT_HOLDER, isMutantHolder);
        snapshot.m_128365_(TAG_ADVANCEMENTS, AdvancementSnapshotService.capture(player));
    }

    private static void restoreExternalState(ServerPlayer player, MinecraftServer server, UUID playerId, CompoundTag snapshot) {
        boolean isMutantHolder = snapshot.m_128471_(TAG_MUTANT_HOLDER);
        DmzMutantStateAdapter.restoreIsHolder(server, playerId, isMutantHolder);
        // A snapshot without stored advancements gets an empty tag, and restoring it revokes every
        // completed criterion.
        CompoundTag advancementsTag = snapshot.m_128441_(TAG_ADVANCEMENTS)
            ? snapshot.m_128469_(TAG_ADVANCEMENTS)
            : new CompoundTag();
        AdvancementSnapshotService.restoreSilently(player, advancementsTag);
    }

    public static void saveActiveCharacter(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        UUID playerId = player.m_20148_();
        PlayerSlotData slotData = PlayerSlotManager.loadOrCreate(server, playerId);
        // With no active character there is no file to save into. The first character is created
        // by loadActiveOnLogin.
        if (slotData.activeCharacterId == null) {
            return;
        }

        // Player NBT and extra state go into one tag, so a single file holds the whole character.
        CompoundTag snapshot = PlayerSnapshotService.capture(player);
        captureExternalState(player, server, playerId, snapshot);

        Path stateFile = CharacterSlotPaths.characterState(server, playerId, slotData.activeCharacterId);
        try {
            // A write failure becomes an unchecked exception. Inside switchTo this stops the
            // switch before the player is reset.
            SnapshotStorage.write(stateFile, snapshot);
        } catch (IOException e) {
            throw new RuntimeException("Failed to save snapshot for " + slotData.activeCharacterId, e);
        }

        CharacterProfile profile = PlayerSlotManager.loadProfile(server, playerId, slotData.activeCharacterId);
        if (profile != null) {
            profile.lastConnection = System.currentTimeMillis();
            // consumeElapsedSeconds removes the session start, so the same time span is never
            // added twice. Counting starts again at the next markActivated.
            profile.playtimeSeconds += PlaytimeTracker.consumeElapsedSeconds(playerId);
            PlayerSlotManager.saveProfile(server, profile);
        }
    }

    public static void loadActiveOnLogin(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        UUID playerId = player.m_20148_();
        PlayerSlotData slotData = PlayerSlotManager.loadOrCreate(server, playerId);

        // On first login there is nothing to load, so the player's current state becomes the first
        // character and is marked active.
        if (slotData.activeCharacterId == null) {
            CompoundTag currentState = PlayerSnapshotService.capture(player);
            captureExternalState(player, server, playerId, currentState);
            CharacterProfile first = PlayerSlotManager.createCharacterFromCurrentState(
                server, playerId, player.m_36316_().getName(), currentState);
            // Slot data is read again after the character is created, and this fresh copy is what
            // gets saved below.
            slotData = PlayerSlotManager.loadOrCreate(server, playerId);
            slotData.activeCharacterId = first.characterId;
            PlayerSlotManager.save(server, slotData);
            PlaytimeTracker.markActivated(playerId);
            DmzClientSyncBridge.forceResync(player);
            CharacterDisplayNameHandler.refreshFor(player);
            return;
        }

        Path stateFile = CharacterSlotPaths.characterState(server, playerId, slotData.activeCharacterId);
        Path backupsDir = CharacterSlotPaths.characterBackups(server, playerId, slotData.activeCharacterId);
        // readWithFallback tries the state file and then the newest backup. null means neither
        // could be read, and login fails with an exception.
        CompoundTag snapshot = SnapshotStorage.readWithFallback(stateFile, backupsDir);
        if (snapshot == null) {
            throw new RuntimeException("Failed to load active snapshot for " + playerId);
        }

        // External state first: the rewards that regranted advancements hand out are then
        // replaced by the saved state, which already holds them.
        restoreExternalState(player, server, playerId, snapshot);
        PlayerSnapshotService.restore(player, snapshot);
        PlaytimeTracker.markActivated(playerId);
        PartyManager.leaveParty(player);
        DmzClientSyncBridge.forceResync(player);
        CharacterDisplayNameHandler.refreshFor(player);
    }

    public static void switchTo(ServerPlayer player, UUID targetCharacterId) {
        UUID playerId = player.m_20148_();
        ReentrantLock lock = lockFor(playerId);
        // tryLock does not wait: a second switch for the same player started while one runs fails
        // at once with the switch_in_progress error.
        if (!lock.tryLock()) {
            throw new CharacterSlotException("A character switch is already in progress.",
                "error.dmzcharacterslots.switch_in_progress");
        }
        try {
            MinecraftServer server = player.m_20194_();
            if (server == null) {
                return;
            }

            // Ownership is checked before anything is saved or reset.
            if (!CharacterIndexManager.isOwner(server, playerId, targetCharacterId)) {
                throw new CharacterSlotException("Character does not belong to this account.",
                    "error.dmzcharacterslots.not_owned");
            }

            PlayerSlotData slotData = PlayerSlotManager.loadOrCreate(server, playerId);
            // Switching to the character that is already active does nothing.
            if (targetCharacterId.equals(slotData.activeCharacterId)) {
                return;
            }

            // Saving comes before the reset so the file holds the character as it was. If saving
            // throws, the player is left untouched.
            saveActiveCharacter(player);

            PlayerResetService.resetForSwitch(player);

            // The inventory field f_35977_ is read here and written back after the restore, so it
            // keeps the value it had before the switch.
            int selectedSlot = player.m_150109_().f_35977_;

            Path targetStateFile = CharacterSlotPaths.characterState(server, playerId, targetCharacterId);
            Path targetBackupsDir = CharacterSlotPaths.characterBackups(server, playerId, targetCharacterId);
            CompoundTag targetSnapshot = SnapshotStorage.readWithFallback(targetStateFile, targetBackupsDir);
            // null means neither the target's state file nor any backup could be read.
            if (targetSnapshot == null) {
                throw new RuntimeException("Failed to load target snapshot for " + targetCharacterId);
            }

            // As at login, external state goes first so the target's state replaces the rewards.
            restoreExternalState(player, server, playerId, targetSnapshot);

            PlayerSnapshotService.restore(player, targetSnapshot);

            player.m_150109_().f_35977_ = selectedSlot;

            // The target is recorded as active only after its snapshot has been restored.
            slotData.activeCharacterId = targetCharacterId;
            PlayerSlotManager.save(server, slotData);
            PlaytimeTracker.markActivated(playerId);
            PartyManager.leaveParty(player);
            DmzClientSyncBridge.forceResync(player);
            CharacterDisplayNameHandler.refreshFor(player);

            // Only lastConnection is set for the target; its playtime is counted from the
            // markActivated call above.
            CharacterProfile profile = PlayerSlotManager.loadProfile(server, playerId, targetCharacterId);
            if (profile != null) {
                profile.lastConnection = System.currentTimeMillis();
                PlayerSlotManager.saveProfile(server, profile);
            }
        } finally {
            lock.unlock();
        }
    }
}
