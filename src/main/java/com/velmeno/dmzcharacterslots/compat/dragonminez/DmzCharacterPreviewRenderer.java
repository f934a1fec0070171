package com.velmeno.dmzcharacterslots.compat.dragonminez;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;

import org.joml.Quaternionf;

/**
 * Renders a character preview onto a GUI graphics context using
 * {@link InventoryScreen#m_280432_}. The stats data of the local player is
 * temporarily overridden with the given {@link CharacterMeta}, the player
 * entity is rendered, and the original values are restored.
 */
public final class DmzCharacterPreviewRenderer {

    private DmzCharacterPreviewRenderer() {}

    /**
     * Renders {@code meta} onto {@code graphics} at the given screen position,
     * using the local player's {@link StatsData}. Does nothing if there is no
     * local player.
     *
     * @param guiGraphics the GUI graphics context
     * @param meta        the character meta to preview
     * @param centerX     the X center of the preview box
     * @param feetY       the Y position of the entity's feet (bottom of preview)
     * @param scale       the GUI scale factor passed to {@code m_280432_}
     */
    public static void render(GuiGraphics guiGraphics, CharacterMeta meta,
            int centerX, int feetY, int scale) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // Without the stats capability nothing is rendered and neither the stats nor the player's
        // rotations are touched.
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            // Snapshot the current stats
            var character = data.getCharacter();
            // Every field the preview overrides is read here first so the finally block can write
            // it back. A field added to the setters below needs a matching snapshot here and a
            // restore in finally, or the preview values stay on the live player.
            String origRace = character.getRaceName();
            String origClass = character.getCharacterClass();
            String origGender = character.getGender();
            int origHair = character.getHairId();
            int origBody = character.getBodyType();
            int origEyes = character.getEyesType();
            int origNose = character.getNoseType();
            int origMouth = character.getMouthType();
            int origTattoo = character.getTattooType();
            float origBoob = character.getBoobScale();
            String origBone = character.getActiveHeadBone();
            String origHairColor = character.getHairColor();
            String origBodyColor = character.getBodyColor();
            String origBodyColor2 = character.getBodyColor2();
            String origBodyColor3 = character.getBodyColor3();
            String origEye1 = character.getEye1Color();
            String origEye2 = character.getEye2Color();
            String origAura = character.getAuraColor();
            // Forms are kept as group and form pairs because that is what setActiveForm and
            // setActiveStackForm take when they undo the clear calls below.
            String origFormGroup = character.getActiveFormGroup();
            String origForm = character.getActiveForm();
            String origStackFormGroup = character.getActiveStackFormGroup();
            String origStackForm = character.getActiveStackForm();

            // Apply all meta fields to the character
            character.setRace(meta.race());
            character.setCharacterClass(meta.className());
            character.setGender(meta.gender());
            character.setHairId(meta.hairId());
            character.setBodyType(meta.bodyType());
            character.setEyesType(meta.eyesType());
            character.setNoseType(meta.noseType());
            character.setMouthType(meta.mouthType());
            character.setTattooType(meta.tattooType());
            character.setBoobScale(meta.boobScale());
            character.setActiveHeadBone(meta.activeHeadBone());
            character.setHairColor(meta.hairColor());
            character.setBodyColor(meta.bodyColor());
            character.setBodyColor2(meta.bodyColor2());
            character.setBodyColor3(meta.bodyColor3());
            character.setEye1Color(meta.eye1Color());
            character.setEye2Color(meta.eye2Color());
            character.setAuraColor(meta.auraColor());

            // Clear active forms for the preview
            character.clearActiveForm();
            character.clearActiveStackForm();

            // Build pose quaternions
            Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
            Quaternionf cameraOrientation = new Quaternionf().rotateX(0.0F);
            pose.mul(cameraOrientation);

            // Save and override entity rotations
            float savedBodyRot = player.f_20883_;
            float savedBodyRotO = player.f_20884_;
            float savedYRot = player.m_146908_();
            float savedYRotO = player.f_19859_;
            float savedXRot = player.m_146909_();
            float savedXRotO = player.f_19860_;
            float savedHeadRotO = player.f_20886_;
            float savedHeadRot = player.f_20885_;

            // The same 180F goes into the body, yaw and head fields, so the preview angle does not
            // depend on where the player is facing.
            float previewYRot = 180F;
            player.f_20883_ = previewYRot;
            player.f_20884_ = previewYRot;
            player.m_146922_(previewYRot);
            player.m_146926_(10F);
            player.f_19860_ = 10F;
            player.f_20885_ = previewYRot;
            player.f_20886_ = previewYRot;

            // Once rendering starts, the finally block clears the preview flag and restores
            // rotations and stats, even if the render call throws.
            try {
                // Enable preview mode while rendering
                DMZSkinLayer.PREVIEW_MODE = true;

                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_85837_(0.0, 0.0, 300.0);
                InventoryScreen.m_280432_(guiGraphics, centerX, feetY, scale,
                        pose, cameraOrientation, player);
                guiGraphics.m_280168_().m_85849_();
            } finally {
                // PREVIEW_MODE is a static flag on DMZSkinLayer. It is cleared first so it never
                // stays on after this call returns.
                DMZSkinLayer.PREVIEW_MODE = false;

                // Restore entity rotations
                player.f_20883_ = savedBodyRot;
                player.f_20884_ = savedBodyRotO;
                player.m_146922_(savedYRot);
                player.f_19859_ = savedYRotO;
                player.m_146926_(savedXRot);
                player.f_19860_ = savedXRotO;
                player.f_20886_ = savedHeadRotO;
                player.f_20885_ = savedHeadRot;

                // Restore all stats fields
                character.setActiveForm(origFormGroup, origForm);
                character.setActiveStackForm(origStackFormGroup, origStackForm);
                character.setRace(origRace);
                character.setCharacterClass(origClass);
                character.setGender(origGender);
                character.setHairId(origHair);
                character.setBodyType(origBody);
                character.setEyesType(origEyes);
                character.setNoseType(origNose);
                character.setMouthType(origMouth);
                character.setTattooType(origTattoo);
                character.setBoobScale(origBoob);
                character.setActiveHeadBone(origBone);
                character.setHairColor(origHairColor);
                character.setBodyColor(origBodyColor);
                character.setBodyColor2(origBodyColor2);
                character.setBodyColor3(origBodyColor3);
                character.setEye1Color(origEye1);
                character.setEye2Color(origEye2);
                character.setAuraColor(origAura);
            }
        });
    }
}
