package com.velmeno.dmzcharacterslots.snapshot;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.util.FakePlayer;

public final class DefaultCharacterFactory {

    private DefaultCharacterFactory() {
    }

    /**
     * Builds the NBT of a new player by saving a fake player whose profile has a random UUID and
     * the name "DMZSlotTemplate$" followed by characterName. The fake player is built directly,
     * since Forge's factory would keep each one cached by profile, and is passed to m_146870_ in
     * finally, even when saving throws.
     */
    public static CompoundTag captureBlankState(MinecraftServer server, String characterName) {
        ServerLevel overworld = server.m_129783_();
        GameProfile templateProfile = new GameProfile(UUID.randomUUID(), "DMZSlotTemplate$" + characterName);
        FakePlayer fakePlayer = new FakePlayer(overworld, templateProfile);
        try {
            CompoundTag tag = new CompoundTag();
            fakePlayer.m_20240_(tag);
            return tag;
        } finally {
            fakePlayer.m_146870_();
        }
    }
}
