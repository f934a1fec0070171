package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for the game's number tags in one class: byte (1, booleans), int (3), long (4) and
 * float (5).
 */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public Number value() {
        return value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            // Every other id writes a float; the game has short and double tags too.
            default -> out.writeFloat(value.floatValue());
        }
    }
}
