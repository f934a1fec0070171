/*
 * Holds the shared mod id constant; the private constructor blocks instantiation.
 */
package com.velmeno.dmzcharacterslots;

public final class Reference {
    public static final String MOD_ID = "dmzcharacterslots";

    private Reference() {}
}
