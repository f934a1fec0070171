/*
 * Client request to give an existing character a new name. The message carries the character's
 * UUID and the new name. On the server thread the rename goes through CharacterSlotApi, and the
 * sender gets an OperationResultS2C. On success a rebuilt character list follows, so the new name
 * appears at once.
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

public class RenameCharacterC2S {

    private final UUID characterId;
    private final String newName;

    public RenameCharacterC2S(UUID characterId, String newName) {
        this.characterId = characterId;
        this.newName = newName;
    }

    public static void encode(RenameCharacterC2S msg, FriendlyByteBuf buf) {
        // Field order on the wire is UUID first, then the name, which uses the same 32 that decode
        // passes.
        buf.m_130077_(msg.characterId);
        buf.m_130072_(msg.newName, 32);
    }

    public static RenameCharacterC2S decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the UUID is read before the name,
        // matching the order encode wrote them.
        return new RenameCharacterC2S(buf.m_130259_(), buf.m_130136_(32));
    }

    public static void handle(RenameCharacterC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Runs the rename on the server thread rather than the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // Without a sending player there is no one to reply to, so the request is dropped.
            if (player == null) return;

            try {
                // If renameCharacter throws, the success result and the list refresh are both
                // skipped.
                CharacterSlotApi.get().renameCharacter(player, msg.characterId, msg.newName);
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.success()
                );
                // Built after the rename, so the list already carries the new name.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        RequestCharacterListC2S.buildListPacket(player)
                );
            } catch (CharacterSlotException e) {
                // Known failures pass the exception's translation key and arguments straight
                // through to the client.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure(e.getLangKey(), e.getLangArgs())
                );
            } catch (Exception e) {
                // Any other exception is reported under the generic error key, with its message as
                // the argument.
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        OperationResultS2C.failure("command.dmzcharacterslots.error", e.getMessage())
                );
            }
        });
        // Marks the packet handled right away; the queued rename runs afterwards.
        ctx.setPacketHandled(true);
    }
}
