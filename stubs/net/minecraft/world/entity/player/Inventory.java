package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for the player's inventory: 36 slots holding item stacks written as "id xCount". */
public class Inventory {
    public int f_35977_;
    public final String[] items = new String[36];

    public void m_6211_() {
        Arrays.fill(items, null);
    }

    /** Puts the stack in the first empty slot; false when the inventory is full. */
    public boolean add(String stack) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                tag.putString(String.valueOf(i), items[i]);
            }
        }
        return tag;
    }

    void load(CompoundTag tag) {
        m_6211_();
        tag.getAllKeys().forEach(slot -> items[Integer.parseInt(slot)] = tag.getString(slot));
    }
}
