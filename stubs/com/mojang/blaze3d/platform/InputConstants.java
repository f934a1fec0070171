package com.mojang.blaze3d.platform;

/** Stand-in for the game's input constants: only the key types a KeyMapping names. */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
