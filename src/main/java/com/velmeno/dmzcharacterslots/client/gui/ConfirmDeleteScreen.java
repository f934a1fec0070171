/*
 * Asks for confirmation before deleting one character. The delete button stays inactive until the
 * checkbox is ticked. Confirming marks the cache pending, sends a delete request with the
 * character's id and returns to the parent, while cancel returns without sending anything. Widgets
 * are placed around the screen center, and the background layout is used only for drawing.
 */
package com.velmeno.dmzcharacterslots.client.gui;

import com.velmeno.dmzcharacterslots.client.ClientCharacterCache;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;
import com.velmeno.dmzcharacterslots.network.NetworkHandler;
import com.velmeno.dmzcharacterslots.network.c2s.DeleteCharacterC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Confirmation screen before deleting a character.
 *
 * <p>The delete button stays disabled until the player ticks the confirmation checkbox.
 */
public class ConfirmDeleteScreen extends Screen {

    private final Screen parent;
    private final CharacterMeta target;
    private Checkbox confirmCheckbox;
    private StyledButton confirmButton;
    private GuiBackground.Layout layout;

    public ConfirmDeleteScreen(Screen parent, CharacterMeta target) {
        super(Component.m_237115_("gui.dmzcharacterslots.delete.title"));
        this.parent = parent;
        this.target = target;
    }

    @Override
    protected void m_7856_() {
        this.layout = GuiBackground.compute(this.f_96543_, this.f_96544_);

        confirmCheckbox =
                new Checkbox(
                        this.f_96543_ / 2 - 100,
                        this.f_96544_ / 2 - 10,
                        200,
                        20,
                        Component.m_237115_("gui.dmzcharacterslots.delete.confirm_checkbox"),
                        false);
        m_142416_(confirmCheckbox);

        confirmButton =
                m_142416_(
                        StyledButton.styled(
                                        Component.m_237115_("gui.dmzcharacterslots.delete.confirm"),
                                        button -> confirm())
                                .bounds(this.f_96543_ / 2 - 100, this.f_96544_ / 2 + 20, 95, 20)
                                .build());
        // Starts inactive; from then on it follows the checkbox state.
        confirmButton.f_93623_ = false;

        m_142416_(
                StyledButton.styled(
                                Component.m_237115_("gui.dmzcharacterslots.cancel"),
                                button -> Minecraft.m_91087_().m_91152_(parent))
                        .bounds(this.f_96543_ / 2 + 5, this.f_96544_ / 2 + 20, 95, 20)
                        .build());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Copies the checkbox state each tick, so the button can trail a tick behind a click on
        // the checkbox.
        confirmButton.f_93623_ = confirmCheckbox.m_93840_();
    }

    private void confirm() {
        // Checks again because the button's active flag is only synced on tick.
        if (!confirmCheckbox.m_93840_()) return;
        ClientCharacterCache.markPending();
        NetworkHandler.CHANNEL.sendToServer(new DeleteCharacterC2S(target.characterId()));
        // Returning to the parent runs its setup again, which rebuilds its grid from the cache.
        Minecraft.m_91087_().m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        GuiBackground.render(guiGraphics, layout, this.f_96543_, this.f_96544_);

        guiGraphics.m_280653_(
                this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 50, 0xFFFFFF);
        // The warning is drawn in red 18 pixels below the title and names the character to be
        // deleted.
        guiGraphics.m_280653_(
                this.f_96547_,
                Component.m_237110_("gui.dmzcharacterslots.delete.warning", target.name()),
                this.f_96543_ / 2,
                this.f_96544_ / 2 - 32,
                0xFF5555);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        // Returning false lets the game keep running while this screen is shown.
        return false;
    }
}
