package com.velmeno.dmzcharacterslots.display;

import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Overrides each player's display name and tab-list entry so other players
 * in the world see the active character's name rather than the Minecraft
 * username.
 */
@Mod.EventBusSubscriber(modid = "dmzcharacterslots")
public final class CharacterDisplayNameHandler {
    private CharacterDisplayNameHandler() {
    }

    /**
     * Only server-side players are renamed. Without an active character, the username stays.
     */
    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CharacterSlotApi.get().getActiveCharacter(player)
                .ifPresent(profile -> event.setDisplayname(Component.m_237113_(profile.name)));
        }
    }

    /**
     * This is the tab-list counterpart of onNameFormat, with the same fallback to the username.
     */
    @SubscribeEvent
    public static void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CharacterSlotApi.get().getActiveCharacter(player)
                .ifPresent(profile -> event.setDisplayName(Component.m_237113_(profile.name)));
        }
    }

    /**
     * Re-evaluates the player's display name and tab-list name so the
     * active character's name is applied immediately.
     */
    public static void refreshFor(ServerPlayer player) {
        // Each refresh re-fires the matching format event above. Call this after the active
        // character changes.
        player.refreshDisplayName();
        player.refreshTabListName();
    }
}
