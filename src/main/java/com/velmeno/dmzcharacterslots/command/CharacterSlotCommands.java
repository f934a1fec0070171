/*
 * Registers the dmzchar command tree and turns each subcommand into calls on CharacterSlotApi,
 * replying to the source with translated messages. Subcommands that act on the caller first get
 * the player from the source. Those that take a name list the caller's characters, match the name
 * without regard to case, and act on that profile's characterId. reload, info and admin are gated
 * by src.m_6761_(2), and info and admin act on the first game profile the argument resolves to.
 * Every handler except reload catches exceptions and reports them through sendError. Handlers
 * return 0 on failure and 1 or a profile count on success.
 */
package com.velmeno.dmzcharacterslots.command;

import com.velmeno.dmzcharacterslots.CharacterSlotException;
import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;
import com.velmeno.dmzcharacterslots.config.AddonConfig;
import com.velmeno.dmzcharacterslots.identification.CharacterProfile;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.s2c.OpenCharacterMenuS2C;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "dmzcharacterslots")
public final class CharacterSlotCommands {
    /**
     * Times are formatted to the minute in the JVM's default zone, so the same stored millisecond
     * value prints differently on servers in different zones.
     */
    private static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    .withZone(ZoneId.systemDefault());

    private CharacterSlotCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Bare dmzchar opens the menu. Every name argument uses StringArgumentType.word(), so a
        // name containing spaces cannot be given through these commands.
        event.getDispatcher().register(Commands.m_82127_("dmzchar")
                .executes(CharacterSlotCommands::openMenu)
                .then(Commands.m_82127_("list")
                        .executes(CharacterSlotCommands::list))
                .then(Commands.m_82127_("create")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(ctx -> create(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(Commands.m_82127_("select")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(ctx -> select(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(Commands.m_82127_("delete")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .executes(ctx -> delete(ctx, StringArgumentType.getString(ctx, "name")))))
                .then(Commands.m_82127_("rename")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                .then(Commands.m_82129_("newName", StringArgumentType.word())
                                        .executes(ctx -> rename(ctx,
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "newName"))))))
                .then(Commands.m_82127_("reload")
                        .requires(src -> src.m_6761_(2))
                        .executes(CharacterSlotCommands::reload))
                .then(Commands.m_82127_("info")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                                .executes(ctx -> info(ctx, GameProfileArgument.m_94590_(ctx, "target")))))
                .then(Commands.m_82127_("admin")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                                .executes(ctx -> admin(ctx, GameProfileArgument.m_94590_(ctx, "target"))))));
    }

    private static ServerPlayer requirePlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // A CommandSyntaxException thrown here reaches the calling handler's catch block and is
        // reported through sendError.
        return ctx.getSource().m_81375_();
    }

    /**
     * Returns the first profile whose name matches ignoring case, or null. If two names differ
     * only in case, the one earlier in the list is chosen.
     */
    private static CharacterProfile findByName(List<CharacterProfile> profiles, String name) {
        for (CharacterProfile p : profiles) {
            if (p.name.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    private static void sendError(CommandContext<CommandSourceStack> ctx, Exception e) {
        Component msg;
        // A CharacterSlotException supplies its own translation key and arguments. Any other
        // exception is wrapped in the generic error key with getMessage, which can be null.
        if (e instanceof CharacterSlotException localized) {
            msg = Component.m_237110_(localized.getLangKey(), localized.getLangArgs());
        } else {
            msg = Component.m_237110_("command.dmzcharacterslots.error", e.getMessage());
        }
        ctx.getSource().m_81352_(msg);
    }

    private static int openMenu(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer player = requirePlayer(ctx);
            // The packet goes only to the calling player, and the handler returns 1 as soon as
            // send returns.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenCharacterMenuS2C());
            return 1;
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerPlayer player = requirePlayer(ctx);
            List<CharacterProfile> profiles = CharacterSlotApi.get().listCharacters(
                    player.m_20148_(), player.m_20194_());
            // An empty list is sent as an ordinary message, not an error, yet the handler returns
            // 0.
            if (profiles.isEmpty()) {
                ctx.getSource().m_288197_(() ->
                        Component.m_237115_("command.dmzcharacterslots.list.empty"), false);
                return 0;
            }
            for (CharacterProfile p : profiles) {
                ctx.getSource().m_288197_(() ->
                        Component.m_237110_("command.dmzcharacterslots.list.entry", p.name, p.characterId), false);
            }
            // The result is the number of profiles listed, for example 3 for three characters.
            return profiles.size();
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int create(CommandContext<CommandSourceStack> ctx, String name) {
        try {
            ServerPlayer player = requirePlayer(ctx);
            // Name checks happen inside createCharacter, and any exception it throws becomes the
            // error reply. The success line shows the returned profile's name rather than the
            // typed one.
            CharacterProfile profile = CharacterSlotApi.get().createCharacter(player, name);
            ctx.getSource().m_288197_(() ->
                    Component.m_237110_("command.dmzcharacterslots.create.success", profile.name), false);
            return 1;
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int select(CommandContext<CommandSourceStack> ctx, String name) {
        try {
            ServerPlayer player = requirePlayer(ctx);
            List<CharacterProfile> profiles = CharacterSlotApi.get().listCharacters(
                    player.m_20148_(), player.m_20194_());
            // Because matching ignores case, typing HERO selects a profile named Hero, and the
            // success line shows the stored name.
            CharacterProfile match = findByName(profiles, name);
            if (match == null) {
                ctx.getSource().m_81352_(
                        Component.m_237110_("command.dmzcharacterslots.select.notfound", name));
                return 0;
            }
            CharacterSlotApi.get().switchCharacter(player, match.characterId);
            ctx.getSource().m_288197_(() ->
                    Component.m_237110_("command.dmzcharacterslots.select.success", match.name), false);
            return 1;
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int delete(CommandContext<CommandSourceStack> ctx, String name) {
        try {
            ServerPlayer player = requirePlayer(ctx);
            List<CharacterProfile> profiles = CharacterSlotApi.get().listCharacters(
                    player.m_20148_(), player.m_20194_());
            CharacterProfile match = findByName(profiles, name);
            if (match == null) {
                ctx.getSource().m_81352_(
                        Component.m_237110_("command.dmzcharacterslots.select.notfound", name));
                return 0;
            }
            // Deletion goes by the matched profile's id, so the case of the typed name does not
            // matter once it matches.
            CharacterSlotApi.get().deleteCharacter(player, match.characterId);
            ctx.getSource().m_288197_(() ->
                    Component.m_237110_("command.dmzcharacterslots.delete.success", match.name), false);
            return 1;
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int rename(CommandContext<CommandSourceStack> ctx, String name, String newName) {
        try {
            ServerPlayer player = requirePlayer(ctx);
            List<CharacterProfile> profiles = CharacterSlotApi.get().listCharacters(
                    player.m_20148_(), player.m_20194_());
            CharacterProfile match = findByName(profiles, name);
            if (match == null) {
                ctx.getSource().m_81352_(
                        Component.m_237110_("command.dmzcharacterslots.select.notfound", name));
                return 0;
            }
            CharacterSlotApi.get().renameCharacter(player, match.characterId, newName);
            ctx.getSource().m_288197_(() ->
                    Component.m_237110_("command.dmzcharacterslots.rename.success", name, newName), false);
            return 1;
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        // There is no try block here, so an exception from AddonConfig.load goes to the dispatcher
        // instead of sendError. The reply passes true where every other handler passes false.
        AddonConfig.load();
        ctx.getSource().m_288197_(() ->
                Component.m_237115_("command.dmzcharacterslots.reload.success"), true);
        return 1;
    }

    private static int info(CommandContext<CommandSourceStack> ctx, Collection<GameProfile> targets) {
        try {
            // The argument can resolve to several profiles. Only the first one from the iterator
            // is used and the rest are ignored.
            GameProfile target = targets.iterator().next();
            MinecraftServer server = ctx.getSource().m_81377_();
            Optional<CharacterProfile> active = CharacterSlotApi.get().getActiveCharacter(target.getId(), server);
            if (active.isEmpty()) {
                ctx.getSource().m_81352_(
                        Component.m_237110_("command.dmzcharacterslots.info.none", target.getName()));
                return 0;
            }
            CharacterProfile profile = active.get();
            // lastConnection is read as milliseconds since the epoch and formatted with
            // DATE_FORMAT.
            String lastSwitch = DATE_FORMAT.format(Instant.ofEpochMilli(profile.lastConnection));
            ctx.getSource().m_288197_(() ->
                    Component.m_237110_("command.dmzcharacterslots.info.active",
                            target.getName(), profile.name, lastSwitch), false);
            return 1;
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }

    private static int admin(CommandContext<CommandSourceStack> ctx, Collection<GameProfile> targets) {
        try {
            GameProfile target = targets.iterator().next();
            MinecraftServer server = ctx.getSource().m_81377_();
            List<CharacterProfile> profiles = CharacterSlotApi.get().listCharacters(target.getId(), server);
            // Both lookups run before the emptiness check, so the active lookup also runs for
            // players with no characters.
            Optional<CharacterProfile> active = CharacterSlotApi.get().getActiveCharacter(target.getId(), server);
            if (profiles.isEmpty()) {
                ctx.getSource().m_288197_(() ->
                        Component.m_237110_("command.dmzcharacterslots.admin.none", target.getName()), false);
                return 0;
            }
            ctx.getSource().m_288197_(() ->
                    Component.m_237110_("command.dmzcharacterslots.admin.header", target.getName()), false);
            for (CharacterProfile p : profiles) {
                // Active status is decided by characterId equality rather than name, so profiles
                // that share a name are still told apart. With no active profile, every line uses
                // the plain entry key.
                boolean isActive = active.isPresent() && active.get().characterId.equals(p.characterId);
                // isActive and lastSeen are new locals on each pass, which gives the message
                // lambda the effectively final values Java requires.
                String lastSeen = DATE_FORMAT.format(Instant.ofEpochMilli(p.lastConnection));
                ctx.getSource().m_288197_(() -> isActive
                        ? Component.m_237110_("command.dmzcharacterslots.admin.entry_active", p.name, lastSeen)
                        : Component.m_237110_("command.dmzcharacterslots.admin.entry", p.name, lastSeen), false);
            }
            // Like list, the result is the number of profiles shown.
            return profiles.size();
        } catch (Exception e) {
            sendError(ctx, e);
            return 0;
        }
    }
}
