/*
 * Client request to create a new character slot with a chosen name. On the server, the work runs
 * queued behind the network event: it creates the character through CharacterSlotApi, then replies
 * to the sender with an OperationResultS2C. On success a fresh CharacterListS2C from
 * RequestCharacterListC2S.buildListPacket follows.
 */
package com.velmeno.dmzcharacterslots.network.c2s;

import com.velmeno.dmzcharacterslots.CharacterSlotException;
import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.s2c.OperationResultS2C;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class CreateCharacterC2S {

    private final String name;

    public CreateCharacterC2S(String name) {
        this.name = name;
    }

    public static void encode(CreateCharacterC2S msg, FriendlyByteBuf buf) {
        // Encode and decode pass the same 32 to their buffer calls; changing one side without the
        // other breaks the wire format.
        buf.m_130072_(msg.name, 32);
    }

    public static CreateCharacterC2S decode(FriendlyByteBuf buf) {
        return new CreateCharacterC2S(buf.m_130136_(32));
    }

    public static void handle(CreateCharacterC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the body to the main server thread, so the API call and the replies
        // run there and not on the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A message with no sending player is dropped without any reply.
            if (player == null) return;

            try {
                // If createCharacter throws, neither the success result nor the list is sent; only
                // one of the catch blocks replies.
                CharacterSlotApi.get().createCharacter(player, msg.name);
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.success()
                );
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        RequestCharacterListC2S.buildListPacket(player)
                );
            } catch (CharacterSlotException e) {
                // A CharacterSlotException carries its own translation key and arguments, which
                // are passed on unchanged so the client can show the specific reason.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure(e.getLangKey(), e.getLangArgs())
                );
            } catch (Exception e) {
                // Any other exception falls back to a generic error key, with the exception's
                // message as the only argument.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure("command.dmzcharacterslots.error", e.getMessage())
                );
            }
        });
        // The packet is marked handled at once; the queued work still runs later on the server
        // thread.
        ctx.setPacketHandled(true);
    }
}
