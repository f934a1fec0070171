package com.velmeno.dmzcharacterslots.api;

/**
 * Entry point for other mods compiled against this addon.
 *
 * <pre>
 * CharacterSlotService slots = CharacterSlotApi.get();
 * slots.getActiveCharacter(player).ifPresent(c -> ...);
 *
 * List&lt;CharacterProfile&gt; all = slots.listCharacters(playerId, server);
 * </pre>
 */
public final class CharacterSlotApi {

    /**
     * One instance is created at class load. Every get() returns it, and the impl has no fields to
     * share.
     */
    private static final CharacterSlotService INSTANCE = new CharacterSlotServiceImpl();

    private CharacterSlotApi() {
    }

    public static CharacterSlotService get() {
        return INSTANCE;
    }
}
