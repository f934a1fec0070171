package net.minecraftforge.common.capabilities;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Stand-in for Forge's capability: a named kind of data attached to an entity, made by its
 * factory on first use and saved with the entity under ForgeCaps.
 */
public class Capability<T extends INBTSerializable<CompoundTag>> {
    private final String name;
    private final Supplier<T> factory;

    public Capability(String name, Supplier<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    public T create() {
        return factory.get();
    }
}
