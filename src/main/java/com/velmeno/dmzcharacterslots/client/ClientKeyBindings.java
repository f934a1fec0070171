/*
 * Registers the open-menu key mapping on the mod bus during client startup; the static field is
 * then read by the client tick handler.
 */
package com.velmeno.dmzcharacterslots.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzcharacterslots", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientKeyBindings {

    public static final String CATEGORY = "key.categories.dmzcharacterslots";

    /**
     * Null until registration runs, since it is assigned inside the event handler below.
     */
    public static KeyMapping openMenu;

    private ClientKeyBindings() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // P by default; rebindable from Controls.
        openMenu = new KeyMapping(
            "key.dmzcharacterslots.open_menu",
            InputConstants.Type.KEYSYM,
            80,
            CATEGORY
        );
        event.register(openMenu);
    }
}
