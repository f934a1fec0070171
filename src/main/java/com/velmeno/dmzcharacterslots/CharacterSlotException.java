/*
 * Unchecked exception for character-slot rule violations that carries a technical message for
 * logs, plus a translation key and format arguments for showing the player a localized error.
 */
package com.velmeno.dmzcharacterslots;

/**
 * Business-rule exception with a translation key.
 */
public class CharacterSlotException extends RuntimeException {

    private final String langKey;
    private final Object[] langArgs;

    public CharacterSlotException(String technicalMessage, String langKey, Object... langArgs) {
        super(technicalMessage);
        this.langKey = langKey;
        this.langArgs = langArgs;
    }

    public String getLangKey() {
        return langKey;
    }

    public Object[] getLangArgs() {
        return langArgs;
    }
}
