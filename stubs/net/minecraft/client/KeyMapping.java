/*
 * Each m_90859_ call consumes one counted press; type and category are ignored.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for the client's key binding: counts presses until they are consumed. */
public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public int getKeyCode() {
        return key;
    }

    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
