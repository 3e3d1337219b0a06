package com.norvarel.qukan.lib;

/**
 * Start-up of the shared qukan libraries. Those of this build need no work at start: the location service starts
 * when a caller binds it.
 */
public final class LibInitializer {

    private LibInitializer() {
    }

    public static void init() {
    }
}
