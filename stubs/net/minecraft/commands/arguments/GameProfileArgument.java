package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the game's player argument: the name of an online player. */
public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    @Override
    public String parse(String token) {
        return token;
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        // Only an online player's name matches here; the game also takes entity selectors, which
        // may give several profiles.
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().m_11314_()) {
            if (player.m_36316_().getName().equalsIgnoreCase(target)) {
                return List.of(player.m_36316_());
            }
        }
        throw new CommandSyntaxException("Unknown player: " + target);
    }
}
