package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for the game's NBT tag: a type id, a deep copy and its own binary form. */
public interface Tag {
    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;
}
