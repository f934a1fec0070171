/*
 * Client request to delete one character, identified by its UUID. The server runs the deletion
 * through CharacterSlotApi on the server thread. It then answers the sender with an
 * OperationResultS2C, and after a successful delete it also sends a rebuilt character list.
 */
package com.velmeno.dmzcharacterslots.network.c2s;

import com.velmeno.dmzcharacterslots.CharacterSlotException;
import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.s2c.OperationResultS2C;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class DeleteCharacterC2S {

    private final UUID characterId;

    public DeleteCharacterC2S(UUID characterId) {
        this.characterId = characterId;
    }

    public static void encode(DeleteCharacterC2S msg, FriendlyByteBuf buf) {
        // The UUID is the whole payload; decode reads back exactly this one value.
        buf.m_130077_(msg.characterId);
    }

    public static DeleteCharacterC2S decode(FriendlyByteBuf buf) {
        return new DeleteCharacterC2S(buf.m_130259_());
    }

    public static void handle(DeleteCharacterC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued so the deletion and the replies happen on the server thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // No sending player means no one can be answered, so the request is ignored.
            if (player == null) return;

            try {
                // A throw here skips both the success result and the list refresh.
                CharacterSlotApi.get().deleteCharacter(player, msg.characterId);
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.success()
                );
                // The list is built after deleteCharacter returns, so it reflects the state after
                // the deletion and the client can drop the removed entry.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        RequestCharacterListC2S.buildListPacket(player)
                );
            } catch (CharacterSlotException e) {
                // Known failures reply with the exception's own translation key and arguments.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure(e.getLangKey(), e.getLangArgs())
                );
            } catch (Exception e) {
                // Unexpected failures reply with the generic error key and the raw exception
                // message.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure("command.dmzcharacterslots.error", e.getMessage())
                );
            }
        });
        // Set outside the lambda, so the event counts as handled before the queued deletion runs.
        ctx.setPacketHandled(true);
    }
}
