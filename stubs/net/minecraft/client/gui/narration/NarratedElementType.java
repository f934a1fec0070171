package net.minecraft.client.gui.narration;

/** Stand-in for the kinds of narrated text. */
public enum NarratedElementType {
    TITLE, POSITION, HINT, USAGE
}
