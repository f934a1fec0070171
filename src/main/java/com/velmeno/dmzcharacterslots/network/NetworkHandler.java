/*
 * Sets up the mod's single Forge SimpleChannel and registers nine message types on it, each with
 * its encode, decode and handle functions. The five client-to-server requests (list, create,
 * select, rename, delete) get the low ids, and the four server-to-client messages follow. The
 * channel matches each message class to the numeric id it receives here, so register must run on
 * both client and server, with the same registration order, before any message is sent.
 */
package com.velmeno.dmzcharacterslots.network;

import com.velmeno.dmzcharacterslots.network.c2s.CreateCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.DeleteCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.RenameCharacterC2S;
import com.velmeno.dmzcharacterslots.network.c2s.RequestCharacterListC2S;
import com.velmeno.dmzcharacterslots.network.c2s.SelectCharacterC2S;
import com.velmeno.dmzcharacterslots.network.s2c.CharacterListS2C;
import com.velmeno.dmzcharacterslots.network.s2c.ClearAdvancementToastsS2C;
import com.velmeno.dmzcharacterslots.network.s2c.OpenCharacterMenuS2C;
import com.velmeno.dmzcharacterslots.network.s2c.OperationResultS2C;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {

    /**
     * Both sides compare the peer's protocol string against this constant, so changing it makes
     * peers that still send "1" fail the check.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The last two lambdas are the client-side and server-side acceptance checks; each accepts
     * only an exact match with PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("dmzcharacterslots", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    private NetworkHandler() {}

    public static void register() {
        // Ids are handed out in call order, 0 to 8, so reordering, inserting or removing a
        // registration shifts every later id and breaks compatibility with a build that registers
        // differently.
        int id = 0;

        CHANNEL.registerMessage(id++,
                RequestCharacterListC2S.class,
                RequestCharacterListC2S::encode,
                RequestCharacterListC2S::decode,
                RequestCharacterListC2S::handle
        );
        CHANNEL.registerMessage(id++,
                CreateCharacterC2S.class,
                CreateCharacterC2S::encode,
                CreateCharacterC2S::decode,
                CreateCharacterC2S::handle
        );
        CHANNEL.registerMessage(id++,
                SelectCharacterC2S.class,
                SelectCharacterC2S::encode,
                SelectCharacterC2S::decode,
                SelectCharacterC2S::handle
        );
        CHANNEL.registerMessage(id++,
                RenameCharacterC2S.class,
                RenameCharacterC2S::encode,
                RenameCharacterC2S::decode,
                RenameCharacterC2S::handle
        );
        CHANNEL.registerMessage(id++,
                DeleteCharacterC2S.class,
                DeleteCharacterC2S::encode,
                DeleteCharacterC2S::decode,
                DeleteCharacterC2S::handle
        );

        // The server-to-client messages start here, at id 5.
        CHANNEL.registerMessage(id++,
                CharacterListS2C.class,
                CharacterListS2C::encode,
                CharacterListS2C::decode,
                CharacterListS2C::handle
        );
        CHANNEL.registerMessage(id++,
                OperationResultS2C.class,
                OperationResultS2C::encode,
                OperationResultS2C::decode,
                OperationResultS2C::handle
        );
        CHANNEL.registerMessage(id++,
                OpenCharacterMenuS2C.class,
                OpenCharacterMenuS2C::encode,
                OpenCharacterMenuS2C::decode,
                OpenCharacterMenuS2C::handle
        );
        // This call passes id without incrementing it, so this message gets id 8; a registration
        // added after it must increment id here first or two messages would share an id.
        CHANNEL.registerMessage(id,
                ClearAdvancementToastsS2C.class,
                ClearAdvancementToastsS2C::encode,
                ClearAdvancementToastsS2C::decode,
                ClearAdvancementToastsS2C::handle
        );
    }
}
