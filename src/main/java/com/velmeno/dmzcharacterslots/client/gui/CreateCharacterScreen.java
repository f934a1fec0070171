/*
 * Asks for a name for a new character. Confirming marks the cache pending, sends a create request
 * and returns to the parent, while cancel returns without sending anything. The name box gets
 * focus on open, and widgets are placed around the screen center.
 */
package com.velmeno.dmzcharacterslots.client.gui;

import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.CreateCharacterC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateCharacterScreen extends Screen {

    private final Screen parent;
    private EditBox nameBox;
    private GuiBackground.Layout layout;

    public CreateCharacterScreen(Screen parent) {
        super(Component.m_237115_("gui.dmzcharacterslots.create.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.layout = GuiBackground.compute(this.f_96543_, this.f_96544_);

        nameBox =
                new EditBox(
                        this.f_96547_,
                        this.f_96543_ / 2 - 100,
                        this.f_96544_ / 2 - 30,
                        200,
                        20,
                        Component.m_237115_("gui.dmzcharacterslots.create.name"));
        // Limits typing to 16 characters; the trimmed value that is sent can be shorter.
        nameBox.m_94199_(16);
        m_142416_(nameBox);
        // Focuses the name box so the player can type without clicking it first.
        m_264313_(nameBox);

        m_142416_(
                StyledButton.styled(
                                Component.m_237115_("gui.dmzcharacterslots.confirm"),
                                button -> confirm())
                        .bounds(this.f_96543_ / 2 - 100, this.f_96544_ / 2, 95, 20)
                        .build());

        m_142416_(
                StyledButton.styled(
                                Component.m_237115_("gui.dmzcharacterslots.cancel"),
                                button -> Minecraft.m_91087_().m_91152_(parent))
                        .bounds(this.f_96543_ / 2 + 5, this.f_96544_ / 2, 95, 20)
                        .build());
    }

    private void confirm() {
        String name = nameBox.m_94155_().trim();
        // An empty or whitespace-only name does nothing and leaves this screen open; otherwise the
        // trimmed name is what gets sent.
        if (name.isEmpty()) return;
        ClientCharacterCache.markPending();
        NetworkHandler.CHANNEL.sendToServer(new CreateCharacterC2S(name));
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        GuiBackground.render(guiGraphics, layout, this.f_96543_, this.f_96544_);

        guiGraphics.m_280653_(
                this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 50, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        // Returning false lets the game keep running while this screen is shown.
        return false;
    }
}
