package com.velmeno.dmzcharacterslots.network.s2c;

import com.velmeno.dmzcharacterslots.client.gui.CharacterSelectionScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty packet sent by /dmzchar. The client opens the selector and asks for the list, as the
 * open-menu key does.
 */
public class OpenCharacterMenuS2C {

    public static void encode(OpenCharacterMenuS2C msg, FriendlyByteBuf buf) {}

    public static OpenCharacterMenuS2C decode(FriendlyByteBuf buf) {
        return new OpenCharacterMenuS2C();
    }

    public static void handle(OpenCharacterMenuS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
            CharacterSelectionScreen::openAndRequest
        ));
        ctx.setPacketHandled(true);
    }
}
