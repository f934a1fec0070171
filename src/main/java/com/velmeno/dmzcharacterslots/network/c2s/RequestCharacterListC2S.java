/*
 * Answers a client's request for its character list and builds the list packet that the create,
 * select, rename and delete handlers also send after each successful change. For every stored
 * profile it merges the profile fields with details read from that character's saved snapshot. It
 * also flags the profile whose id matches the player's active character. A character whose
 * snapshot cannot be read is still listed, carrying empty details.
 */
package com.velmeno.dmzcharacterslots.network.c2s;

import com.velmeno.dmzcharacterslots.api.CharacterSlotApi;
import com.velmeno.dmzcharacterslots.compat.dragonminez.DmzCharacterInfoReader;
import com.velmeno.dmzcharacterslots.identification.CharacterProfile;
import com.velmeno.dmzcharacterslots.identification.CharacterSlotPaths;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.s2c.CharacterListS2C;
import com.velmeno.dmzcharacterslots.snapshot.SnapshotStorage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestCharacterListC2S {

    /**
     * The request has no payload: encode writes nothing and decode just makes a new instance.
     */
    public static void encode(RequestCharacterListC2S msg, FriendlyByteBuf buf) {}

    public static RequestCharacterListC2S decode(FriendlyByteBuf buf) {
        return new RequestCharacterListC2S();
    }

    public static void handle(RequestCharacterListC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Unlike the other handlers, this one sends no OperationResultS2C, only the list itself.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        buildListPacket(player)
                );
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Every caller in this package calls this inside work already queued on the server thread,
     * after its own change has been applied.
     */
    public static CharacterListS2C buildListPacket(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        UUID playerId = player.m_20148_();

        List<CharacterProfile> profiles = CharacterSlotApi.get().listCharacters(playerId, server);
        // activeId stays null when the player has no active character; then equals(null) is false
        // for every profile and no entry is flagged active.
        UUID activeId = CharacterSlotApi.get().getActiveCharacter(player)
                .map(p -> p.characterId).orElse(null);

        List<CharacterMeta> metas = new ArrayList<>();
        // One CharacterMeta is produced per profile, in the order listCharacters returns them.
        for (CharacterProfile p : profiles) {
            boolean active = p.characterId.equals(activeId);
            // Reads a snapshot for each character, so building the list costs one read per slot.
            DmzCharacterInfoReader.Info info = readInfo(server, playerId, p.characterId);
            // The arguments are positional and many share a type, so their order must track
            // CharacterMeta's constructor exactly; swapping two colors or two types would compile
            // and silently mix up values.
            metas.add(new CharacterMeta(
                    p.characterId, p.name, p.createdAt,
                    p.lastConnection, p.playtimeSeconds, active,
                    info.raceName(), info.level(), info.className(),
                    info.gender(), info.hairId(),
                    info.bodyType(), info.eyesType(), info.noseType(), info.mouthType(),
                    info.tattooType(), info.boobScale(), info.activeHeadBone(),
                    info.hairColor(), info.bodyColor(), info.bodyColor2(), info.bodyColor3(),
                    info.eye1Color(), info.eye2Color(), info.auraColor()
            ));
        }

        return new CharacterListS2C(metas);
    }

    /**
     * Builds the character's state file path and backups directory and hands both to
     * SnapshotStorage.readWithFallback.
     */
    private static DmzCharacterInfoReader.Info readInfo(MinecraftServer server, UUID playerId, UUID characterId) {
        Path stateFile = CharacterSlotPaths.characterState(server, playerId, characterId);
        Path backupsDir = CharacterSlotPaths.characterBackups(server, playerId, characterId);
        CompoundTag snapshot = SnapshotStorage.readWithFallback(stateFile, backupsDir);
        // When no snapshot could be read, Info.EMPTY is returned, so the character still appears
        // in the list instead of failing the whole build.
        if (snapshot == null) return DmzCharacterInfoReader.Info.EMPTY;
        return DmzCharacterInfoReader.read(server, snapshot);
    }
}
