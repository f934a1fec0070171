/*
 * Stores character snapshots as NBT files. write stamps a schema version on a copy of the tag,
 * writes it to a sibling .tmp file and moves that onto the target. read loads one file.
 * readWithFallback tries the state file and then the most recently modified .nbt.gz file in the
 * backups folder. backup copies the current state file into that folder under a label.
 */
package com.velmeno.dmzcharacterslots.snapshot;

import com.velmeno.dmzcharacterslots.identification.CharacterIndexManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public final class SnapshotStorage {

    public static final int CURRENT_SCHEMA_VERSION = 1;

    private static final String SCHEMA_KEY = "DMZSlotSchemaVersion";

    private SnapshotStorage() {
    }

    public static void write(Path targetFile, CompoundTag tag) throws IOException {
        // Works on a copy so the version key is not added to the caller's tag.
        CompoundTag toWrite = tag.m_6426_();
        toWrite.m_128405_(SCHEMA_KEY, CURRENT_SCHEMA_VERSION);

        Files.createDirectories(targetFile.getParent());
        // The temp file sits next to the target, for example state.nbt becomes state.nbt.tmp, so a
        // failed write never touches the existing file.
        Path tmp = targetFile.resolveSibling(targetFile.getFileName().toString() + ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING)) {
            NbtIo.m_128947_(toWrite, out);
        }
        CharacterIndexManager.atomicMove(tmp, targetFile);
    }

    public static CompoundTag read(Path file) throws IOException {
        // A missing file is reported as an IOException so readWithFallback moves on to the
        // backups.
        if (!Files.exists(file)) {
            throw new IOException("Missing state file: " + file);
        }
        try (InputStream in = Files.newInputStream(file)) {
            return NbtIo.m_128939_(in);
        }
    }

    public static CompoundTag readWithFallback(Path file, Path backupsDir) {
        try {
            return read(file);
        } catch (Exception primaryFailure) {
            // Any failure of the main read ends up here. Without a backups folder, null means
            // nothing could be read.
            if (backupsDir == null || !Files.isDirectory(backupsDir)) {
                return null;
            }
            try (Stream<Path> stream = Files.list(backupsDir)) {
                Path latestBackup = stream
                    .filter(p -> p.toString().endsWith(".nbt.gz"))
                    .max((a, b) -> {
                        try {
                            return Files.getLastModifiedTime(a).compareTo(Files.getLastModifiedTime(b));
                        } catch (IOException e) {
                            // When a timestamp cannot be read, the two files count as equal.
                            return 0;
                        }
                    })
                    .orElse(null);
                if (latestBackup == null) {
                    return null;
                }
                return read(latestBackup);
            } catch (Exception backupFailure) {
                return null;
            }
        }
    }

    public static void backup(Path stateFile, Path backupsDir, String label) throws IOException {
        // With no state file yet there is nothing to back up.
        if (!Files.exists(stateFile)) {
            return;
        }
        Files.createDirectories(backupsDir);
        // Backing up twice with the same label overwrites the earlier copy.
        Path dest = backupsDir.resolve(label + ".nbt.gz");
        Files.copy(stateFile, dest, StandardCopyOption.REPLACE_EXISTING);
    }
}
