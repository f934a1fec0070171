/*
 * Client-only listeners: on logout the character cache is reset, and at the end of each client
 * tick presses of the open-menu key open the selector.
 */
package com.velmeno.dmzcharacterslots.client;

import com.velmeno.dmzcharacterslots.client.gui.CharacterSelectionScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzcharacterslots", value = Dist.CLIENT)
public final class ClientEventHandlers {

    private ClientEventHandlers() {
    }

    /**
     * Wipe per-session client state so a re-login starts from a clean slate.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientCharacterCache.resetSession();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the key check runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // The key is polled in a loop until it reports false, and each true result opens the
        // selector only if the client-state check on the next line passes.
        while (ClientKeyBindings.openMenu.m_90859_()) {
            if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91080_ == null) {
                CharacterSelectionScreen.openAndRequest();
            }
        }
    }
}
