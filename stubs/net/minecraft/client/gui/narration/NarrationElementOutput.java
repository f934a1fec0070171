package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Stand-in for the narrator's input. */
public interface NarrationElementOutput {
    void m_169146_(NarratedElementType type, Component text);
}
