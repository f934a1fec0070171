/*
 * A Button that paints its own flat look: a one-pixel border around a translucent fill, with
 * centred text. The colours depend on whether f_93623_ is set and whether m_198029_ returns true.
 * Instances are made through the static styled factory, which returns a Builder. bounds sets
 * position and size, and build creates the button, so the constructor stays protected. Press
 * handling is left to Button with the supplied OnPress.
 */
package com.velmeno.dmzcharacterslots.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class StyledButton extends Button {
    private static final int BORDER_COLOR          = 0xFF35C7FF;
    private static final int BORDER_COLOR_HOVER    = 0xFFAEEBFF;
    private static final int BORDER_COLOR_DISABLED = 0xFF3A4652;
    private static final int FILL_COLOR            = 0xE60B1622;
    private static final int FILL_COLOR_HOVER      = 0xE614263A;
    private static final int TEXT_COLOR            = 0xFFEAF6FF;
    private static final int TEXT_COLOR_DISABLED   = 0xFF6B7885;

    protected StyledButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, f_252438_);
    }

    public static Builder styled(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // f_93623_ is checked first, so a button without it keeps the plain fill and dim border
        // even when m_198029_ would be true.
        int border, fill;
        if (!this.f_93623_) {
            border = BORDER_COLOR_DISABLED;
            fill   = FILL_COLOR;
        } else if (m_198029_()) {
            border = BORDER_COLOR_HOVER;
            fill   = FILL_COLOR_HOVER;
        } else {
            border = BORDER_COLOR;
            fill   = FILL_COLOR;
        }

        // The border colour fills the whole rectangle, and the fill is drawn over it inset by one
        // pixel per side. This leaves a one-pixel frame; a 95x20 button gets a 93x18 fill.
        guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), border);
        guiGraphics.m_280509_(m_252754_() + 1, m_252907_() + 1, m_252754_() + m_5711_() - 1,
                m_252907_() + m_93694_() - 1, fill);

        int textColor = this.f_93623_ ? TEXT_COLOR : TEXT_COLOR_DISABLED;
        // Text is centred on the middle horizontally and placed at (height - 8) / 2 vertically.
        // That is 6 pixels down for a 20-high button and 8 for a 25-high one, because of integer
        // division.
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(),
                m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, textColor);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * A button built without calling bounds is 30x25 at 0,0.
         */
        private int width = 30;
        private int height = 25;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * All four values are replaced together, so only the last bounds call counts.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public StyledButton build() {
            // Each call makes a new button from the current values, so one Builder can produce
            // several identical buttons.
            return new StyledButton(x, y, width, height, message, onPress);
        }
    }
}
