/*
 * Carries no payload: encode writes nothing and decode returns a fresh instance. The handler
 * queues the client-side work and then marks the packet handled.
 */
package com.velmeno.dmzcharacterslots.network.s2c;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty packet sent after a silent advancement restore. The client clears the advancement toasts
 * that the restore raised.
 */
public class ClearAdvancementToastsS2C {

    public static void encode(ClearAdvancementToastsS2C msg, FriendlyByteBuf buf) {}

    public static ClearAdvancementToastsS2C decode(FriendlyByteBuf buf) {
        return new ClearAdvancementToastsS2C();
    }

    public static void handle(ClearAdvancementToastsS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the lambda to the main thread. DistExecutor runs the inner supplier
        // only on the client dist, so a dedicated server never touches the client classes it
        // names.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            Minecraft.m_91087_().m_91300_().m_94919_()
        ));
        ctx.setPacketHandled(true);
    }
}
