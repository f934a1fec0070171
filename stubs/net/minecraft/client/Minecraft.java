package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;

/**
 * Stand-in for the game client: its player, the open screen at the window's GUI size, the font,
 * toasts, the integrated server, and the queue of work run on its next tick.
 */
public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final ToastComponent toasts = new ToastComponent();
    private final int guiWidth;
    private final int guiHeight;
    private final MinecraftServer singleplayerServer;

    public Minecraft(int guiWidth, int guiHeight, MinecraftServer singleplayerServer) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.singleplayerServer = singleplayerServer;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Opens the screen, building its widgets for the window size; null closes it. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
