/*
 * Covers the mod across whole host runs. It checks packet registration at load, the config file's
 * first write and its fallbacks, and how the DragonMine Z storage backend is handled under each
 * setting. It also checks the saves on stop and the client's selector session. Several tests stop
 * the host themselves and then set host to null, so the shared teardown does not stop it a second
 * time.
 */
package com.velmeno.dmzcharacterslots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.server.storage.StorageManager;
import com.mojang.authlib.GameProfile;
import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.client.gui.CharacterSelectionScreen;
import com.velmeno.dmzcharacterslots.config.AddonConfig;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.CreateCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.DeleteCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.RenameCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.RequestCharacterListC2S;
import com.velmeno.dmzcharacterslots.network.c2s.SelectCharacterC2S;
import com.velmeno.dmzcharacterslots.network.s2c.CharacterListS2C;
import com.velmeno.dmzcharacterslots.network.s2c.ClearAdvancementToastsS2C;
import com.velmeno.dmzcharacterslots.network.s2c.OpenCharacterMenuS2C;
import com.velmeno.dmzcharacterslots.network.s2c.OperationResultS2C;
import com.velmeno.dmzcharacterslots.snapshot.SnapshotStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 4 and 15: loading, server start, saving on logout and stop, the client session. */
class ModLifecycleTest extends HostTestBase {

    @Test
    void loadingLogsTheBannerAndRegistersTheNinePacketTypes() throws Exception {
        String log = logged(() -> boot("Goku", 0));
        assertTrue(log.contains("DMZCharacterSlots"), log);

        UUID unknown = UUID.randomUUID();
        // An unregistered type would be refused by the channel.
        for (Object toServer : List.of(new RequestCharacterListC2S(), new CreateCharacterC2S("Vegeta"),
                new SelectCharacterC2S(unknown), new RenameCharacterC2S(unknown, "X"), new DeleteCharacterC2S(unknown))) {
            NetworkHandler.CHANNEL.sendToServer(toServer);
        }
        for (Object toClient : List.of(new CharacterListS2C(List.of()), OperationResultS2C.success(),
                new OpenCharacterMenuS2C(), new ClearAdvancementToastsS2C())) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), toClient);
        }
        // Running "state" first lets the queued packets be handled before the list is read.
        assertTrue(run("state", "/dmzchar list").contains("- Vegeta ("));
    }

    @Test
    void serverStartWritesDefaultConfigOnceThenReadsIt() throws Exception {
        boot("Goku", 0);
        Path config = gameDir.resolve("config/dmzcharacterslots/config.json");
        // On first start the default config is written, and "vip+" maps to 5.
        assertTrue(Files.readString(config).contains("\"vip+\": 5"));

        Files.writeString(config, "{\"defaultMaxSlots\": 1}");
        reboot("Goku");
        // An existing file is read as it is and not rewritten on the next start.
        assertEquals("{\"defaultMaxSlots\": 1}", Files.readString(config));
        assertTrue(run("/dmzchar create Vegeta").contains("Slot limit reached (1)."));
    }

    @Test
    void emptyMalformedOrUnreadableConfigFallsBackToDefaults() throws Exception {
        Path config = writeConfig("");
        boot("Goku", 0);
        assertEquals(2, AddonConfig.get().defaultMaxSlots);
        // An empty file falls back to the defaults, and the file itself is left empty.
        assertEquals("", Files.readString(config));

        host.stop();
        writeConfig("{\"defaultMaxSlots\": 3,");
        boot("Goku", 0);
        assertEquals(2, AddonConfig.get().defaultMaxSlots);

        host.stop();
        Files.delete(config);
        // A folder at the config path cannot be read as a file, yet boot still succeeds with the
        // default limit of 2 and vip at 3.
        Files.createDirectory(config);
        boot("Goku", 0);
        assertEquals(2, AddonConfig.get().defaultMaxSlots);
        assertEquals(3, AddonConfig.get().groupMaxSlots.get("vip"));
    }

    @Test
    void storageCheckKeepsNbtWarnsOnAnotherTypeOrShutsItDownWhenAskedTo() throws Exception {
        // With the default NBT storage, the check only logs and DragonMine Z's storage keeps
        // running.
        assertTrue(logged(() -> boot("Goku", 0)).contains("storage type is NBT, no action needed"));
        assertTrue(StorageManager.isRunning());

        host.stop();
        // Under JSON storage the check only warns. The property is cleared in stopHost.
        System.setProperty("dmz.storageType", "JSON");
        assertTrue(logged(() -> boot("Goku", 0)).contains("WARN dmzcharacterslots - [dmzcharacterslots] DragonMine Z storage type is JSON"));
        assertTrue(StorageManager.isRunning());

        host.stop();
        // With autoTakeOverForeignStorage on, the mod shuts down DragonMine Z's storage manager.
        writeConfig("{\"autoTakeOverForeignStorage\": true}");
        assertTrue(logged(() -> boot("Goku", 0)).contains("Took over DragonMine Z's storage backend"));
        assertFalse(StorageManager.isRunning());
    }

    @Test
    void logoutAndStopSaveTheActiveCharacterAndStampItsLastConnection() throws Exception {
        boot("Goku", 0);
        long created = profile("Goku").lastConnection;
        run("play item minecraft:apple 2", "play xp 7");
        // The short sleep makes the stop time later than the creation time, so the strict
        // greater-than below can hold.
        Thread.sleep(5);
        host.stop();

        CompoundTag state = SnapshotStorage.read(characterDir("Goku").resolve("state.nbt.gz"));
        assertEquals("minecraft:apple x2", state.m_128469_("Inventory").getString("0"));
        assertEquals(7, state.getInt("XpLevel"));
        assertTrue(profile("Goku").lastConnection > created);
        // Already stopped, so teardown is skipped.
        host = null;
    }

    @Test
    void oneFailingSaveAtStopDoesNotStopTheOthers() throws Exception {
        boot("Goku", 0);
        ServerPlayer broken = new ServerPlayer(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), "Broken"));
        // A folder where its player.json should be: reading it fails.
        Files.createDirectories(playerDir().resolveSibling(broken.m_20148_().toString()).resolve("player.json"));
        // Index 0 puts Broken ahead of Goku. Goku's save then comes after the failure if the list
        // is walked in order.
        host.server.m_6846_().m_11314_().add(0, broken);
        run("play item minecraft:apple");

        String log = logged(host::stop);
        assertTrue(log.contains("Failed to save Broken on server stop"), log);
        CompoundTag state = SnapshotStorage.read(characterDir("Goku").resolve("state.nbt.gz"));
        assertEquals("minecraft:apple x1", state.m_128469_("Inventory").getString("0"));
        host = null;
    }

    @Test
    void selectorOpensByItselfOncePerSessionAndLogoutClearsTheCache() throws Exception {
        boot("Goku", 0);
        run("state");
        assertInstanceOf(CharacterSelectionScreen.class, host.client.f_91080_);
        // Closes the screen that opened by itself. A later list reply must not open it again in
        // the same session.
        host.client.f_91080_.m_7379_();
        NetworkHandler.CHANNEL.sendToServer(new RequestCharacterListC2S());
        run("state");
        assertNull(host.client.f_91080_);

        host.stop();
        // Logging out empties the client cache. The next session opens the selector once more.
        assertTrue(ClientCharacterCache.getCharacters().isEmpty());
        boot("Goku", 0);
        run("state");
        assertInstanceOf(CharacterSelectionScreen.class, host.client.f_91080_);
    }
}
