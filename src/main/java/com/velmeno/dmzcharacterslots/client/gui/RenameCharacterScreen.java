/*
 * Shows one text box with confirm and cancel buttons for renaming an existing character, and sends
 * the request to the server. The box is given target.name() at the start. Confirm trims the text
 * and does nothing if the result is empty. Otherwise it marks ClientCharacterCache pending, sends
 * a RenameCharacterC2S packet with the character id and new name, and returns to the parent
 * screen. Cancel returns to the parent without sending anything.
 */
package com.velmeno.dmzcharacterslots.client.gui;

import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.RenameCharacterC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RenameCharacterScreen extends Screen {
    /**
     * Both buttons switch back to this screen, so the caller's screen is restored instead of
     * leaving an empty one.
     */
    private final Screen parent;
    private final CharacterMeta target;
    private EditBox nameBox;
    private GuiBackground.Layout layout;

    public RenameCharacterScreen(Screen parent, CharacterMeta target) {
        super(Component.m_237115_("gui.dmzcharacterslots.rename.title"));
        this.parent = parent;
        this.target = target;
    }

    @Override
    protected void m_7856_() {
        // m_88315_ reads this layout on every draw, so the field stays null until this method has
        // run.
        layout = GuiBackground.compute(f_96543_, f_96544_);
        // The 200-wide box is centred on half of f_96543_. Subtracting 100 puts its left edge 100
        // pixels left of the centre, for example x = 150 when f_96543_ is 500.
        nameBox = new EditBox(f_96547_, f_96543_ / 2 - 100, f_96544_ / 2 - 30, 200, 20,
                Component.m_237115_("gui.dmzcharacterslots.create.name"));
        nameBox.m_94199_(16);
        nameBox.m_94144_(target.name());
        m_142416_(nameBox);
        m_264313_(nameBox);

        // The two 95-wide buttons sit side by side on the vertical middle. Confirm spans
        // centre-100 to centre-5 and cancel spans centre+5 to centre+100. This leaves a 10-pixel
        // gap and lines up with the edges of the 200-wide box above.
        m_142416_(StyledButton.styled(Component.m_237115_("gui.dmzcharacterslots.confirm"),
                b -> confirm()).bounds(f_96543_ / 2 - 100, f_96544_ / 2, 95, 20).build());

        m_142416_(StyledButton.styled(Component.m_237115_("gui.dmzcharacterslots.cancel"),
                b -> Minecraft.m_91087_().m_91152_(parent)).bounds(f_96543_ / 2 + 5, f_96544_ / 2, 95, 20).build());
    }

    private void confirm() {
        // Trimming means a name made only of spaces counts as empty, so the screen stays open and
        // no packet is sent.
        String newName = nameBox.m_94155_().trim();
        if (newName.isEmpty()) return;
        // The cache is flagged before the packet is sent and before the parent screen is shown
        // again.
        ClientCharacterCache.markPending();
        // Only the id and the trimmed name are sent, with no comparison to the old name, so
        // confirming an unchanged name still sends a packet.
        NetworkHandler.CHANNEL.sendToServer(new RenameCharacterC2S(target.characterId(), newName));
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        GuiBackground.render(guiGraphics, layout, f_96543_, f_96544_);
        // The title is centred 50 pixels above the middle, which puts it above the box that starts
        // 30 above the middle. super is called last so the widgets paint over the background and
        // title.
        guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
