package net.minecraft.network.chat;

/** Stand-in for the game's formatted text: what a font can measure. */
public interface FormattedText {
    String getString();
}
