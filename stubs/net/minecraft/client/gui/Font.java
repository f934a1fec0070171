package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** Stand-in for the client's font: six pixels a character. */
public class Font {
    public int m_92852_(FormattedText text) {
        return text.getString().length() * 6;
    }
}
