package com.dragonminez.common.stats;

import com.google.gson.Gson;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Stand-in for DragonMine Z's player stats: a level and the character's race, class and looks,
 * saved with the player.
 */
public class StatsData implements INBTSerializable<CompoundTag> {
    private static final Gson GSON = new Gson();

    private int level = 1;
    private CharacterData character = new CharacterData();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public CharacterData getCharacter() {
        return character;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Level", level);
        tag.putString("Character", GSON.toJson(character));
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        level = tag.getInt("Level");
        character = GSON.fromJson(tag.getString("Character"), CharacterData.class);
    }
}
