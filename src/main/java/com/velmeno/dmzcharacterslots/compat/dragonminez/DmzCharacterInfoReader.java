package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.util.FakePlayer;

/**
 * Reads a character's DragonMine Z stats and appearance out of its saved snapshot, without
 * touching the online player.
 */
public final class DmzCharacterInfoReader {

    private DmzCharacterInfoReader() {}

    /** No string here may be null, since each one goes on the wire. */
    public record Info(String raceName, int level, String className, String gender, int hairId,
            int bodyType, int eyesType, int noseType, int mouthType, int tattooType, float boobScale,
            String activeHeadBone, String hairColor, String bodyColor, String bodyColor2,
            String bodyColor3, String eye1Color, String eye2Color, String auraColor) {

        public static final Info EMPTY = new Info("", 0, "", "", 0, 0, 0, 0, 0, 0, 0.0F,
                "", "", "", "", "", "", "", "");
    }

    /**
     * Loads the snapshot onto a template fake player of the overworld and reads its stats the way
     * DragonMine Z does. The fake player is discarded in finally.
     */
    public static Info read(MinecraftServer server, CompoundTag snapshot) {
        GameProfile templateProfile = new GameProfile(UUID.randomUUID(), "DMZSlotTemplate$info");
        FakePlayer fakePlayer = new FakePlayer(server.m_129783_(), templateProfile);
        try {
            fakePlayer.m_20258_(snapshot);
            return StatsProvider.get(StatsCapability.INSTANCE, fakePlayer).map(data -> {
                var c = data.getCharacter();
                return new Info(c.getRaceName(), data.getLevel(), c.getCharacterClass(), c.getGender(),
                        c.getHairId(), c.getBodyType(), c.getEyesType(), c.getNoseType(), c.getMouthType(),
                        c.getTattooType(), c.getBoobScale(), c.getActiveHeadBone(), c.getHairColor(),
                        c.getBodyColor(), c.getBodyColor2(), c.getBodyColor3(), c.getEye1Color(),
                        c.getEye2Color(), c.getAuraColor());
            }).orElse(Info.EMPTY);
        } finally {
            fakePlayer.m_146870_();
        }
    }
}
