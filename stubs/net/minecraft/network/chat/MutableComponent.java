package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.IllegalFormatException;

/**
 * Stand-in for the game's mutable component. A translatable one renders its pattern from the
 * language table, filling each %s with an argument's text.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        String pattern = Language.get(key);
        try {
            return String.format(pattern, texts);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
