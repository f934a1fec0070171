/*
 * Serialized form of index.json: the current owner of each character id, plus deleted ids that are
 * barred from reuse.
 */
package com.velmeno.dmzcharacterslots.identification;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GlobalCharacterIndex {
    public Map<UUID, UUID> ownerByCharacter = new HashMap<>();
    public Set<UUID> tombstonedCharacterIds = new HashSet<>();
}
