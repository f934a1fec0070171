package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the game's world: only which side it lives on. */
public class Level {
    public final boolean f_46443_;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    /** Null on the client. */
    public MinecraftServer getServer() {
        return null;
    }
}
