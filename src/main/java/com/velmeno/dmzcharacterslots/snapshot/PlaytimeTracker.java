/*
 * Keeps, per player, the time of the last activation so playtime can be measured and added once.
 */
package com.velmeno.dmzcharacterslots.snapshot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlaytimeTracker {

    private static final Map<UUID, Long> SESSION_START = new ConcurrentHashMap<>();

    private PlaytimeTracker() {
    }

    public static void markActivated(UUID playerId) {
        SESSION_START.put(playerId, System.currentTimeMillis());
    }

    public static long consumeElapsedSeconds(UUID playerId) {
        // remove both reads and clears the start. A second call, or a call with no activation,
        // returns 0.
        Long start = SESSION_START.remove(playerId);
        if (start == null) {
            return 0;
        }
        // Integer division drops partial seconds, for example 2999 ms gives 2. max keeps a clock
        // that moved backward from giving negative time.
        return Math.max(0, (System.currentTimeMillis() - start) / 1000);
    }
}
