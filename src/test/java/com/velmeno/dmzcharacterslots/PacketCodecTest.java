/*
 * Checks that each packet's encode and decode agree byte for byte, and that the name cap is
 * enforced both when encoding and when decoding. No host is booted: the codecs work on bare
 * FriendlyByteBufs.
 */
package com.velmeno.dmzcharacterslots;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.velmeno.dmzcharacterslots.network.CharacterMeta;
import com.velmeno.dmzcharacterslots.network.c2s.CreateCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.RenameCharacterC2S;
import com.velmeno.dmzcharacterslots.network.s2c.CharacterListS2C;
import com.velmeno.dmzcharacterslots.network.s2c.OperationResultS2C;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** The packets' byte layouts: what is encoded decodes to the same message, and caps hold. */
class PacketCodecTest {

    /** Encodes, decodes, and encodes the decoded message again: both encodings must match. */
    private static <M> void roundTrip(M message, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder) {
        FriendlyByteBuf wire = new FriendlyByteBuf();
        encoder.accept(message, wire);
        byte[] sent = new byte[wire.readableBytes()];
        // getBytes copies from index 0 without moving the reader index, so decode still reads the
        // whole encoding.
        wire.getBytes(0, sent);
        M decoded = decoder.apply(wire);
        // Decode must consume exactly what encode wrote, leaving no trailing bytes.
        assertFalse(wire.isReadable());
        FriendlyByteBuf again = new FriendlyByteBuf();
        encoder.accept(decoded, again);
        byte[] resent = new byte[again.readableBytes()];
        again.getBytes(0, resent);
        // Re-encoding the decoded message also covers fields a record's equals might not compare,
        // such as float bits.
        assertArrayEquals(sent, resent);
    }

    @Test
    void messagesSurviveTheWire() {
        CharacterMeta goku = new CharacterMeta(UUID.randomUUID(), "Goku", 1L, 2L, 3L, true, "saiyan", 300,
                "warrior", "male", 4, 5, 6, 7, 8, 9, 0.25F, "head", "#000001", "#000002", "#000003",
                "#000004", "#000005", "#000006", "#000007");
        // The empty strings and zeros mirror the blank Info that characters without stats produce.
        CharacterMeta empty = new CharacterMeta(UUID.randomUUID(), "Vegeta", 0L, 0L, 0L, false, "", 0,
                "", "", 0, 0, 0, 0, 0, 0, 0F, "", "", "", "", "", "", "", "");
        roundTrip(new CharacterListS2C(List.of(goku, empty)), CharacterListS2C::encode, CharacterListS2C::decode);
        // A null argument must survive the trip alongside the integer 3.
        roundTrip(OperationResultS2C.failure("error.dmzcharacterslots.slot_limit", 3, null),
                OperationResultS2C::encode, OperationResultS2C::decode);
        roundTrip(new RenameCharacterC2S(UUID.randomUUID(), "Kakarot"), RenameCharacterC2S::encode, RenameCharacterC2S::decode);
    }

    @Test
    void namesPastTheirCapAreRefusedOnBothSides() {
        assertThrows(IllegalArgumentException.class,
                () -> CreateCharacterC2S.encode(new CreateCharacterC2S("x".repeat(33)), new FriendlyByteBuf()));
        FriendlyByteBuf fromLargerCap = new FriendlyByteBuf();
        // Written here under a larger cap of 64, the same name still reaches decode, which refuses
        // it under its own cap.
        fromLargerCap.m_130072_("x".repeat(33), 64);
        assertThrows(IllegalStateException.class, () -> CreateCharacterC2S.decode(fromLargerCap));
    }
}
