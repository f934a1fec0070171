package com.velmeno.dmzcharacterslots.network.s2c;

import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Reports whether a character operation succeeded, with a translation key and its arguments for
 * the client to show.
 */
public class OperationResultS2C {

    /** Longest argument that encode and decode pass; failure cuts longer ones to it. */
    private static final int ARG_CAP = 256;

    private final boolean success;
    private final String langKey;
    private final String[] langArgs;

    private OperationResultS2C(boolean success, String langKey, String[] langArgs) {
        this.success = success;
        this.langKey = langKey;
        this.langArgs = langArgs;
    }

    public static OperationResultS2C success() {
        // Success carries an empty key and a zero-length argument array rather than nulls, so
        // encode writes an empty string and a count of 0.
        return new OperationResultS2C(true, "", new String[0]);
    }

    /**
     * Arguments are turned into strings here because only strings go on the wire. A null argument
     * becomes the text "null" through String.valueOf, and a longer one is cut to ARG_CAP.
     */
    public static OperationResultS2C failure(String langKey, Object... args) {
        String[] converted = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            String text = String.valueOf(args[i]);
            converted[i] = text.length() > ARG_CAP ? text.substring(0, ARG_CAP) : text;
        }
        return new OperationResultS2C(false, langKey, converted);
    }

    public static void encode(OperationResultS2C msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.success);
        // The key cap of 128 and ARG_CAP must match the ones used in decode.
        buf.m_130072_(msg.langKey, 128);
        buf.m_130130_(msg.langArgs.length);
        for (String a : msg.langArgs) {
            buf.m_130072_(a, ARG_CAP);
        }
    }

    public static OperationResultS2C decode(FriendlyByteBuf buf) {
        boolean success = buf.readBoolean();
        String langKey = buf.m_130136_(128);
        int n = buf.m_130242_();
        String[] args = new String[n];
        for (int i = 0; i < n; i++) {
            args[i] = buf.m_130136_(ARG_CAP);
        }
        return new OperationResultS2C(success, langKey, args);
    }

    public static void handle(OperationResultS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            ClientCharacterCache.handleOperationResult(
                msg.success, msg.langKey, msg.langArgs)
        ));
        ctx.setPacketHandled(true);
    }
}
