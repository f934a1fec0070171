/*
 * Drives the booted host through slash commands, scripted "play" and "state" lines and direct
 * calls to CharacterSlotApi and PlayerSlotManager. It checks results in three places: command
 * output, the player.json and index.json files on disk, and DragonMine Z saved data. Most tests
 * boot as Goku with op level 0, which makes Goku the first and active character. Switch tests read
 * the effects of delayed work only after ticking the host, so the order of tick and run calls
 * matters.
 */
package com.velmeno.dmzcharacterslots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.server.world.data.MutantSavedData;
import com.dragonminez.server.world.data.PartySavedData;
import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;
import com.velmeno.dmzcharacterslots.api.CharacterSlotService;
import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.config.AddonConfig;
import com.velmeno.dmzcharacterslots.identification.GlobalCharacterIndex;
import com.velmeno.dmzcharacterslots.identification.GsonProvider;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotData;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotManager;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.RequestCharacterListC2S;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 8, 11, 13 and 14, and the rules they rest on. */
class CharacterJobsTest extends HostTestBase {

    @Test
    void createRefusesDuplicateNamesAndPastTheSlotLimitAndStartsBlank() throws Exception {
        // With no groups the limit is the default of 2, which Goku and one new character fill.
        boot("Goku", 0);
        // "goku" differs from the existing "Goku" only in case, yet it is refused as a duplicate.
        String out = run("play item minecraft:apple", "play xp 9",
                "/dmzchar create goku", "/dmzchar create Vegeta", "/dmzchar create Gohan");
        assertTrue(out.contains("You already have a character named goku."), out);
        assertTrue(out.contains("Character Vegeta created."), out);
        assertTrue(out.contains("Slot limit reached (2)."), out);

        // Vegeta starts blank: none of Goku's apple or 9 levels of xp carry over.
        out = run("/dmzchar select Vegeta", "state");
        // The empty item list ends with either a bare newline or the platform separator.
        assertTrue(out.contains("[state] items \n") || out.contains("[state] items " + System.lineSeparator()), out);
        assertTrue(out.contains("xp level 0"), out);
    }

    @Test
    void luckPermsGroupsRaiseTheLimitToTheHighestButNeverLowerIt() throws Exception {
        // With groups vip and vip+ the limit becomes 5, the higher of the two. Goku plus A to D
        // fill it, so E is refused.
        boot("Goku", 0, "vip", "vip+");
        String out = run("/dmzchar create A", "/dmzchar create B", "/dmzchar create C", "/dmzchar create D", "/dmzchar create E");
        assertTrue(out.contains("Character D created.") && out.contains("Slot limit reached (5)."), out);

        host.stop();
        // The config key "VIP" still matches the group "vip", and "low" at 1 stays below the
        // default of 6, so the limit is 7. Goku and A to D make 5, F and G reach 7, and H is
        // refused.
        writeConfig("{\"defaultMaxSlots\": 6, \"groupMaxSlots\": {\"VIP\": 7, \"low\": 1}}");
        boot("Goku", 0, "vip", "low");
        out = run("/dmzchar create F", "/dmzchar create G", "/dmzchar create H");
        assertTrue(out.contains("Character G created.") && out.contains("Slot limit reached (7)."), out);
    }

    @Test
    void switchSavesResetsAndRestoresTheTargetSilently() throws Exception {
        // A name of its own: the delayed toast clearing of other tests' players never reaches it.
        boot("Bulma", 0);
        UUID me = host.player.m_20148_();
        run("play item minecraft:apple", "play race saiyan", "play level 5",
                "play advancement story/mine_stone get_stone", "play advancement adventure/sniper_duel killed_skeleton",
                "/dmzchar create Vegeta");
        // Marks this account as a holder before the switch, so the test can see it dropped and
        // then restored.
        MutantSavedData.get(host.server).addHolder(me);

        // The new character gets default stats (human, level 1) and no advancements, and the
        // holder mark is gone.
        String out = run("/dmzchar select Vegeta", "state");
        assertTrue(out.contains("[state] dragonminez human level 1"), out);
        assertTrue(out.contains("[state] advancements " + System.lineSeparator()), out);
        assertFalse(MutantSavedData.get(host.server).isHolder(me));

        // The selected slot and party are set while Vegeta is active. After the switch back, the
        // slot reads 4 and the party is gone.
        host.player.m_150109_().f_35977_ = 4;
        PartySavedData.get(host.server).addPlayerToParty(UUID.randomUUID(), me);
        CharacterSlotApi.get().switchCharacter(host.player, profile("Bulma").characterId);
        // After two ticks the restore's toasts are still showing. The third tick brings the
        // clearing packet, so the toast list is empty.
        host.tick();
        host.tick();
        assertFalse(host.client.m_91300_().getToasts().isEmpty());
        host.tick();
        assertTrue(host.client.m_91300_().getToasts().isEmpty());
        out = run("state");
        // The restore announces nothing in chat.
        assertFalse(out.contains("has made the advancement"), out);
        assertTrue(out.contains("[state] name Bulma, tab list Bulma"), out);
        // The reward of 5 levels was earned once; restoring the advancement hands out none again.
        assertTrue(out.contains("xp level 5, selected slot 4"), out);
        assertTrue(out.contains("[state] items minecraft:apple x1"), out);
        assertTrue(out.contains("[state] advancements minecraft:story/mine_stone get_stone"), out);
        assertTrue(MutantSavedData.get(host.server).isHolder(me));
        // The party set while Vegeta was active is not restored for Bulma.
        assertEquals(null, PartySavedData.get(host.server).getPartyOf(me));
        assertEquals(5, host.client.f_91074_.getCapability(com.dragonminez.common.stats.StatsCapability.INSTANCE).getLevel());
        // The game rule f_46153_ reads true after the silent restore.
        assertTrue(host.server.m_129900_().m_46207_(GameRules.f_46153_));
    }

    @Test
    void switchRefusesAnotherAccountsCharacterAndKeepsTheActiveOneWhenTheTargetCannotLoad() throws Exception {
        boot("Goku", 0);
        // Piccolo belongs to a random account, so switching to it from this player is refused as
        // not owned.
        UUID piccolo = PlayerSlotManager.createCharacter(host.server, UUID.randomUUID(), "Piccolo").characterId;
        CharacterSlotException refused = assertThrows(CharacterSlotException.class,
                () -> CharacterSlotApi.get().switchCharacter(host.player, piccolo));
        assertEquals("error.dmzcharacterslots.not_owned", refused.getLangKey());

        UUID goku = profile("Goku").characterId;
        run("/dmzchar create Vegeta");
        // Without its state file Vegeta cannot load. The switch fails and player.json still names
        // Goku as active.
        Files.delete(characterDir("Vegeta").resolve("state.nbt.gz"));
        assertTrue(run("/dmzchar select Vegeta").contains("Error: Failed to load target snapshot"));
        assertEquals(goku, slotData().activeCharacterId);
    }

    @Test
    void renameChangesTheNameAndAnUnknownIdIsNotFound() throws Exception {
        boot("Goku", 0);
        assertTrue(run("/dmzchar rename Goku Kakarot", "/dmzchar list").contains("- Kakarot ("));
        CharacterSlotException e = assertThrows(CharacterSlotException.class,
                () -> CharacterSlotApi.get().renameCharacter(host.player, UUID.randomUUID(), "X"));
        assertEquals("error.dmzcharacterslots.not_found", e.getLangKey());
    }

    @Test
    void deleteRefusesActiveOthersAndLastThenBacksUpAndTombstones() throws Exception {
        boot("Goku", 0);
        CharacterSlotService api = CharacterSlotApi.get();
        assertTrue(run("/dmzchar delete Goku").contains("You cannot delete the active character."));

        UUID otherAccount = UUID.randomUUID();
        UUID piccolo = PlayerSlotManager.createCharacter(host.server, otherAccount, "Piccolo").characterId;
        assertEquals("error.dmzcharacterslots.not_owned", assertThrows(CharacterSlotException.class,
                () -> api.deleteCharacter(host.player, piccolo)).getLangKey());
        // Clearing the other account's active id shows the last-character rule applies even when
        // that character is not active.
        PlayerSlotData other = PlayerSlotManager.loadOrCreate(host.server, otherAccount);
        other.activeCharacterId = null;
        PlayerSlotManager.save(host.server, other);
        assertEquals("error.dmzcharacterslots.delete_last", assertThrows(CharacterSlotException.class,
                () -> PlayerSlotManager.deleteCharacter(host.server, otherAccount, piccolo)).getLangKey());

        run("/dmzchar create Vegeta");
        UUID vegeta = profile("Vegeta").characterId;
        Path dir = characterDir("Vegeta");
        // Deleting writes a pre-delete backup and tombstones the id in index.json, removing its
        // owner entry. Any later switch to the id throws.
        assertTrue(run("/dmzchar delete Vegeta").contains("Character Vegeta deleted."));
        try (var backups = Files.list(dir.resolve("backups"))) {
            assertTrue(backups.anyMatch(p -> p.getFileName().toString().startsWith("pre-delete-")));
        }
        GlobalCharacterIndex index = GsonProvider.GSON.fromJson(
                Files.readString(gameDir.resolve("world/dmz_character_slots/index.json")), GlobalCharacterIndex.class);
        assertTrue(index.tombstonedCharacterIds.contains(vegeta));
        assertFalse(index.ownerByCharacter.containsKey(vegeta));
        assertThrows(CharacterSlotException.class, () -> api.switchCharacter(host.player, vegeta));
    }

    @Test
    void adminCommandsNeedOpLevelTwoAndReportTheTarget() throws Exception {
        boot("Goku", 0);
        // At op level 0 the admin subcommands are not registered for the source, so the parser
        // reports an unknown command.
        assertTrue(run("/dmzchar info Goku").contains("[error] Unknown or incomplete command"));

        host.stop();
        boot("Goku", 4);
        run("/dmzchar create Vegeta");
        String out = run("/dmzchar info Goku", "/dmzchar admin Goku", "/dmzchar info Nobody");
        assertTrue(out.contains("Goku is playing Goku (since "), out);
        assertTrue(out.contains("Characters of Goku:"), out);
        assertTrue(out.contains("* Goku (active, last seen "), out);
        assertTrue(out.contains("  Vegeta (last seen "), out);
        assertTrue(out.contains("[error] Unknown player: Nobody"), out);

        // reload rereads the file without a restart, as the changed defaultMaxSlots shows.
        writeConfig("{\"defaultMaxSlots\": 6}");
        assertTrue(run("/dmzchar reload").contains("Character slots config reloaded."));
        assertEquals(6, AddonConfig.get().defaultMaxSlots);
    }

    @Test
    void apiQueriesAndMutatesForOtherMods() throws Exception {
        boot("Goku", 0);
        CharacterSlotService api = CharacterSlotApi.get();
        UUID vegeta = api.createCharacter(host.player, "Vegeta").characterId;
        api.switchCharacter(host.player, vegeta);
        api.renameCharacter(host.player, vegeta, "Prince");
        // Goku can be deleted here only because the switch made Vegeta the active character.
        api.deleteCharacter(host.player, profile("Goku").characterId);

        // After the delete, the renamed Vegeta is the only character left.
        assertEquals("Prince", api.getActiveCharacter(host.player).orElseThrow().name);
        assertEquals(1, api.listCharacters(host.player.m_20148_(), host.server).size());
    }

    @Test
    void playtimeAddsUpOnEachCharacterAndReachesItsCard() throws Exception {
        boot("Goku", 0);
        run("/dmzchar create Vegeta", "wait 1", "/dmzchar select Vegeta");
        // Goku accrued the waited time while active. Vegeta, selected only just now, has none yet.
        long goku = profile("Goku").playtimeSeconds;
        assertTrue(goku >= 1, "Goku played " + goku);
        assertEquals(0, profile("Vegeta").playtimeSeconds);

        run("wait 1", "/dmzchar select Goku");
        assertTrue(profile("Vegeta").playtimeSeconds >= 1);
        // Goku's playtime stays frozen while it is inactive.
        assertEquals(goku, profile("Goku").playtimeSeconds);
        NetworkHandler.CHANNEL.sendToServer(new RequestCharacterListC2S());
        // Running "state" lets the host deliver the list reply into the client cache. Index 0 is
        // expected to be Goku's card.
        run("state");
        CharacterMeta card = ClientCharacterCache.getCharacters().get(0);
        assertEquals(goku, card.playtimeSeconds());
    }
}
