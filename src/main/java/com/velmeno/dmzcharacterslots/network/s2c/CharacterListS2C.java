/*
 * Sends a player's list of character summaries from server to client. encode writes a count and
 * then each CharacterMeta as a fixed run of fields, decode reads them back in that same run into
 * new CharacterMeta records, and handle passes the decoded list to ClientCharacterCache on the
 * client. Nothing on the wire marks where one field ends, so encode and decode must keep the same
 * order, types and string caps. Adding, moving or retyping a field on one side alone would shift
 * every later read.
 */
package com.velmeno.dmzcharacterslots.network.s2c;

import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class CharacterListS2C {

    /**
     * Longest string allowed for each text field. The same constant is passed when writing and
     * when reading, so both sides always use the same limit.
     */
    private static final int NAME_CAP = 32;
    private static final int RACE_CAP = 64;
    private static final int CLASS_CAP = 32;
    private static final int GENDER_CAP = 16;
    private static final int BONE_CAP = 64;
    private static final int COLOR_CAP = 8;

    /**
     * The list passed to the constructor is stored as is, so changes the caller makes before
     * encode runs are still sent.
     */
    private final List<CharacterMeta> characters;

    public CharacterListS2C(List<CharacterMeta> characters) {
        this.characters = characters;
    }

    public static void encode(CharacterListS2C msg, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many records follow. An empty list writes only
        // the count 0, and decode then returns an empty list.
        buf.m_130130_(msg.characters.size());
        for (CharacterMeta m : msg.characters) {
            buf.m_130077_(m.characterId());
            buf.m_130072_(m.name(), NAME_CAP);
            buf.writeLong(m.createdAt());
            buf.writeLong(m.lastConnection());
            buf.writeLong(m.playtimeSeconds());
            buf.writeBoolean(m.active());
            buf.m_130072_(m.race(), RACE_CAP);
            // level is written with the same call as the list size, while the appearance ids below
            // use writeInt; decode has to mirror each choice field by field.
            buf.m_130130_(m.level());
            buf.m_130072_(m.className(), CLASS_CAP);
            buf.m_130072_(m.gender(), GENDER_CAP);
            buf.writeInt(m.hairId());
            buf.writeInt(m.bodyType());
            buf.writeInt(m.eyesType());
            buf.writeInt(m.noseType());
            buf.writeInt(m.mouthType());
            buf.writeInt(m.tattooType());
            buf.writeFloat(m.boobScale());
            buf.m_130072_(m.activeHeadBone(), BONE_CAP);
            buf.m_130072_(m.hairColor(), COLOR_CAP);
            buf.m_130072_(m.bodyColor(), COLOR_CAP);
            buf.m_130072_(m.bodyColor2(), COLOR_CAP);
            buf.m_130072_(m.bodyColor3(), COLOR_CAP);
            buf.m_130072_(m.eye1Color(), COLOR_CAP);
            buf.m_130072_(m.eye2Color(), COLOR_CAP);
            buf.m_130072_(m.auraColor(), COLOR_CAP);
        }
    }

    public static CharacterListS2C decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // The list is presized to the count just read.
        List<CharacterMeta> out = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            UUID id = buf.m_130259_();
            String name = buf.m_130136_(NAME_CAP);
            long createdAt = buf.readLong();
            long lastConnection = buf.readLong();
            long playtimeSeconds = buf.readLong();
            boolean active = buf.readBoolean();
            String race = buf.m_130136_(RACE_CAP);
            int level = buf.m_130242_();
            String className = buf.m_130136_(CLASS_CAP);
            String gender = buf.m_130136_(GENDER_CAP);
            int hairId = buf.readInt();
            int bodyType = buf.readInt();
            int eyesType = buf.readInt();
            int noseType = buf.readInt();
            int mouthType = buf.readInt();
            int tattooType = buf.readInt();
            float boobScale = buf.readFloat();
            String activeHeadBone = buf.m_130136_(BONE_CAP);
            String hairColor = buf.m_130136_(COLOR_CAP);
            String bodyColor = buf.m_130136_(COLOR_CAP);
            String bodyColor2 = buf.m_130136_(COLOR_CAP);
            String bodyColor3 = buf.m_130136_(COLOR_CAP);
            String eye1Color = buf.m_130136_(COLOR_CAP);
            String eye2Color = buf.m_130136_(COLOR_CAP);
            String auraColor = buf.m_130136_(COLOR_CAP);
            // Arguments are positional, so swapping two values of the same type, such as two color
            // strings, would still compile but would put the data in the wrong fields.
            out.add(new CharacterMeta(id, name, createdAt, lastConnection, playtimeSeconds, active,
                race, level, className, gender, hairId, bodyType, eyesType, noseType, mouthType, tattooType,
                boobScale, activeHeadBone, hairColor, bodyColor, bodyColor2, bodyColor3, eye1Color, eye2Color, auraColor));
        }
        return new CharacterListS2C(out);
    }

    public static void handle(CharacterListS2C msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs the update on the main thread, not the network thread. DistExecutor
        // limits it to the client side, so the client-only cache class is not touched on a
        // dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            ClientCharacterCache.update(msg.characters)
        ));
        // Marks the packet as handled once the work is queued.
        ctx.setPacketHandled(true);
    }
}
