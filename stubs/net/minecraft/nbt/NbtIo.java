package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the game's NBT file io: a compound tag as gzip, in this stand-in's own byte
 * layout (type id, name, payload), which reads back exactly what it wrote.
 */
public final class NbtIo {
    private NbtIo() {
    }

    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            tag.write(data);
        }
    }

    public static CompoundTag m_128939_(InputStream in) throws IOException {
        return (CompoundTag) read((byte) 10, new DataInputStream(new GZIPInputStream(in)));
    }

    private static Tag read(byte id, DataInput in) throws IOException {
        // Short, double and array tags (2, 6, 7, 11, 12) are missing here and end the read with an
        // IOException; the game reads them.
        switch (id) {
            case 1:
                return new NumericTag(id, in.readByte());
            case 3:
                return new NumericTag(id, in.readInt());
            case 4:
                return new NumericTag(id, in.readLong());
            case 5:
                return new NumericTag(id, in.readFloat());
            case 8:
                return StringTag.m_129297_(in.readUTF());
            case 9: {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) {
                    list.add(read(in.readByte(), in));
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    compound.m_128365_(key, read(type, in));
                }
                return compound;
            }
            default:
                throw new IOException("Unknown tag type " + id);
        }
    }
}
