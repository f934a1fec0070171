/*
 * Client-side static state for the character selector: the last list from the server, a flag for a
 * request in flight, and whether the selector already auto-opened this session. Incoming lists and
 * operation results clear the flag and update the screen; resetSession re-arms auto-open.
 */
package com.velmeno.dmzcharacterslots.client;

import com.velmeno.dmzcharacterslots.client.gui.CharacterSelectionScreen;
import com.velmeno.dmzcharacterslots.network.CharacterMeta;

import java.util.Collections;
import java.util.List;

public final class ClientCharacterCache {

    private static List<CharacterMeta> characters = Collections.emptyList();
    private static boolean pendingOperation = false;
    private static boolean autoOpenedThisSession = false;

    private ClientCharacterCache() {
    }

    public static List<CharacterMeta> getCharacters() {
        return characters;
    }

    public static void update(List<CharacterMeta> newCharacters) {
        // Any list arrival also counts as the answer to a pending request, so the flag is cleared
        // here too.
        characters = newCharacters;
        pendingOperation = false;
        CharacterSelectionScreen.refreshIfOpen();

        // Auto-open only once per session.
        if (!autoOpenedThisSession) {
            // The flag is set before opening, so only the first list of a session opens the screen
            // and later lists just refresh it.
            autoOpenedThisSession = true;
            CharacterSelectionScreen.openAutomatically();
        }
    }

    /**
     * Clears the pending flag and forwards the operation result to the GUI.
     */
    public static void handleOperationResult(boolean success, String messageKey, String[] args) {
        pendingOperation = false;
        CharacterSelectionScreen.onOperationResult(success, messageKey, args);
    }

    public static void markPending() {
        pendingOperation = true;
    }

    public static boolean isPending() {
        return pendingOperation;
    }

    /** Called when the client disconnects so the next session starts clean. */
    public static void resetSession() {
        autoOpenedThisSession = false;
        characters = Collections.emptyList();
    }
}
