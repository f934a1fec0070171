/*
 * Boots and reboots the host on the same folder to check what a login does to a player's
 * characters, and checks the display and tab-list names the handler sets. One test corrupts the
 * state file between runs to check that recovery reads backups.
 */
package com.velmeno.dmzcharacterslots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.world.data.PartySavedData;
import com.mojang.authlib.GameProfile;
import com.velmeno.dmzcharacterslots.display.CharacterDisplayNameHandler;
import com.velmeno.dmzcharacterslots.snapshot.SnapshotStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** Job 3, login, and job 12, the display name. */
class LoginTest extends HostTestBase {

    @Test
    void firstLoginMakesTheCurrentStateTheFirstActiveCharacterAndOpensTheSelector() throws Exception {
        boot("Goku", 0);
        assertEquals(1, slotData().characterIds.size());
        assertEquals(profile("Goku").characterId, slotData().activeCharacterId);

        // On first login the selector opens by itself and lists the sole character as active.
        assertTrue(run("screen").contains("[screen] Characters\n  Characters\n  Goku (active)\n"));
    }

    @Test
    void laterLoginRestoresTheActiveCharacterResyncsAndLeavesTheParty() throws Exception {
        boot("Goku", 0);
        run("/dmzchar create Vegeta", "/dmzchar select Vegeta", "play item minecraft:bread", "play race saiyan", "play level 3");

        // The reboot saves Vegeta as the active character on stop and loads it back at login.
        reboot("Goku");
        String out = run("state");
        assertTrue(out.contains("[state] name Vegeta, tab list Vegeta"), out);
        assertTrue(out.contains("[state] items minecraft:bread x1"), out);
        // The client-side capability shows the saiyan race, so the restored stats reached the
        // client.
        StatsData clientStats = host.client.f_91074_.getCapability(StatsCapability.INSTANCE);
        assertEquals("saiyan", clientStats.getCharacter().getRaceName());
        assertEquals(24.0F, host.player.getMaxHealth());

        PartySavedData parties = PartySavedData.get(host.server);
        parties.addPlayerToParty(UUID.randomUUID(), host.player.m_20148_());
        // Posting a login event again with the player in a party shows that login leaves the
        // party.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        assertNull(parties.getPartyOf(host.player.m_20148_()));
    }

    @Test
    void unreadableStateIsRestoredFromTheNewestBackup() throws Exception {
        boot("Goku", 0);
        run("play item minecraft:apple");
        host.stop();
        Path dir = characterDir("Goku");
        CompoundTag saved = SnapshotStorage.read(dir.resolve("state.nbt.gz"));
        Files.createDirectories(dir.resolve("backups"));
        Files.copy(dir.resolve("state.nbt.gz"), dir.resolve("backups/older.nbt.gz"));
        // The older backup gets an early timestamp, so the newer one is the newest by modification
        // time.
        Files.setLastModifiedTime(dir.resolve("backups/older.nbt.gz"), FileTime.fromMillis(1000));
        // The newer backup differs from the older by an added bread entry under key "1" of
        // Inventory, so the restored items show which backup was chosen.
        saved.m_128469_("Inventory").putString("1", "minecraft:bread x1");
        SnapshotStorage.write(dir.resolve("backups/newer.nbt.gz"), saved);
        Files.writeString(dir.resolve("state.nbt.gz"), "not a snapshot");

        boot("Goku", 0);
        // Both apple and bread appear, so the newer backup replaced the unreadable state file.
        assertTrue(run("state").contains("[state] items minecraft:apple x1, minecraft:bread x1"));
    }

    @Test
    void displayNameIsTheActiveCharactersOrTheUsername() throws Exception {
        boot("Goku", 0);
        run("/dmzchar create Vegeta", "/dmzchar select Vegeta");
        assertEquals("Vegeta", host.player.getDisplayName().getString());
        assertEquals("Vegeta", host.player.getTabListDisplayName().getString());

        // This player has no slot data, so the username stays its display name and no tab-list
        // name is set.
        ServerPlayer newcomer = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), "Krillin"));
        CharacterDisplayNameHandler.refreshFor(newcomer);
        assertEquals("Krillin", newcomer.getDisplayName().getString());
        assertNull(newcomer.getTabListDisplayName());
    }
}
