package com.velmeno.dmzcharacterslots.network;

import java.util.UUID;

/**
 * One character as the client sees it: its profile, whether it is active, and its DragonMine Z
 * stats and appearance read from its snapshot.
 */
public record CharacterMeta(
        UUID characterId,
        String name,
        long createdAt,
        long lastConnection,
        long playtimeSeconds,
        boolean active,
        String race,
        int level,
        String className,
        String gender,
        int hairId,
        int bodyType,
        int eyesType,
        int noseType,
        int mouthType,
        int tattooType,
        float boobScale,
        String activeHeadBone,
        String hairColor,
        String bodyColor,
        String bodyColor2,
        String bodyColor3,
        String eye1Color,
        String eye2Color,
        String auraColor) {
}
