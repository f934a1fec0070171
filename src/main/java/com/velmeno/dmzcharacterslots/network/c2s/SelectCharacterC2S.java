/*
 * Client request to make a different character the active one. On the server thread the switch
 * goes through CharacterSlotApi.switchCharacter. The sender then gets an OperationResultS2C, and
 * after a successful switch also a rebuilt list whose active flag is recomputed.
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

public class SelectCharacterC2S {

    private final UUID characterId;

    public SelectCharacterC2S(UUID characterId) {
        this.characterId = characterId;
    }

    public static void encode(SelectCharacterC2S msg, FriendlyByteBuf buf) {
        // The target character's UUID is the only value written, and decode reads back just that
        // one value.
        buf.m_130077_(msg.characterId);
    }

    public static SelectCharacterC2S decode(FriendlyByteBuf buf) {
        return new SelectCharacterC2S(buf.m_130259_());
    }

    public static void handle(SelectCharacterC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Queued so the switch, which changes the player's active character, runs on the server
        // thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Requests with no sending player get no reply and cause no switch.
            if (player == null) return;

            try {
                // If switchCharacter throws, no success result and no list are sent.
                CharacterSlotApi.get().switchCharacter(player, msg.characterId);
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.success()
                );
                // Built after switchCharacter returns, so the active flag reflects whatever state
                // the switch left.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        RequestCharacterListC2S.buildListPacket(player)
                );
            } catch (CharacterSlotException e) {
                // A CharacterSlotException supplies the translation key and arguments shown to the
                // player.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure(e.getLangKey(), e.getLangArgs())
                );
            } catch (Exception e) {
                // Other exceptions fall back to the generic error key, with the exception message
                // as the argument.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure("command.dmzcharacterslots.error", e.getMessage())
                );
            }
        });
        // Marked handled immediately, while the switch itself runs later in the queued work.
        ctx.setPacketHandled(true);
    }
}
