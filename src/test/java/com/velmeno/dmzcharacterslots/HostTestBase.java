/*
 * Gives each test a fresh temporary game folder, one host at a time in the host field, and helpers
 * that read the mod's files straight from disk. The file helpers rely on the layout
 * world/dmz_character_slots/players/<player id>/player.json with a characters/<character id>
 * folder per character.
 */
package com.velmeno.dmzcharacterslots;

import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;
import com.velmeno.dmzcharacterslots.identification.CharacterProfile;
import com.velmeno.dmzcharacterslots.identification.GsonProvider;
import com.velmeno.dmzcharacterslots.identification.PlayerSlotData;

import examplehost.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots the example host on a temporary game folder and drives it as a user does. */
abstract class HostTestBase {
    @TempDir
    Path gameDir;
    ExampleHost host;

    ExampleHost boot(String name, int opLevel, String... groups) throws Exception {
        host = new ExampleHost(gameDir, name, opLevel, Set.of(groups));
        // Ten ticks before draining let the boot-time login work run before a test issues its
        // first command.
        for (int i = 0; i < 10; i++) {
            host.tick();
        }
        host.drain();
        return host;
    }

    /** Stops the running host, as the game does on quit, and starts it again on the same folder. */
    ExampleHost reboot(String name) throws Exception {
        host.stop();
        return boot(name, 0);
    }

    @AfterEach
    void stopHost() {
        if (host != null) {
            host.stop();
        }
        // Clears the storage type that a test may set as a system property, so it cannot leak into
        // later tests.
        System.clearProperty("dmz.storageType");
    }

    String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(host.run(line));
        }
        return out.toString();
    }

    /** What the mod logs while the action runs (slf4j-simple writes to System.err). */
    static String logged(ThrowingRunnable action) throws Exception {
        PrintStream saved = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(saved);
        }
        return err.toString(StandardCharsets.UTF_8);
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Writes config/dmzcharacterslots/config.json, as a server admin would. */
    Path writeConfig(String json) throws Exception {
        Path config = gameDir.resolve("config/dmzcharacterslots/config.json");
        Files.createDirectories(config.getParent());
        return Files.writeString(config, json);
    }

    Path playerDir() {
        return gameDir.resolve("world/dmz_character_slots/players").resolve(host.player.m_20148_().toString());
    }

    PlayerSlotData slotData() throws Exception {
        return GsonProvider.GSON.fromJson(Files.readString(playerDir().resolve("player.json")), PlayerSlotData.class);
    }

    CharacterProfile profile(String name) {
        // Throws NoSuchElementException when no character has that exact name.
        return CharacterSlotApi.get().listCharacters(host.player.m_20148_(), host.server).stream()
                .filter(p -> p.name.equals(name)).findFirst().orElseThrow();
    }

    Path characterDir(String name) {
        return playerDir().resolve("characters").resolve(profile(name).characterId.toString());
    }
}
