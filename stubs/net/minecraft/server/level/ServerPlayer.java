package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Stand-in for the game's server-side player: advancements, the chat it receives, its permission
 * level, and the display and tab-list names that Forge's format events set.
 */
public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    public final List<Component> chat = new ArrayList<>();
    public int permissionLevel;
    private Component displayName;
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // The server argument is dropped; the game's player keeps it in a field.
        super(level, profile);
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /**
     * Kept in chat instead of sent to the client.
     */
    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, m_20194_(), permissionLevel);
    }

    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, Component.m_237113_(m_36316_().getName()));
        MinecraftForge.EVENT_BUS.post(event);
        displayName = event.getDisplayname();
    }

    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        tabListDisplayName = event.getDisplayName();
    }

    public Component getDisplayName() {
        // No team colour or hover text is added, unlike the game.
        return displayName != null ? displayName : Component.m_237113_(m_36316_().getName());
    }

    /** Null shows the username in the tab list. */
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }
}
