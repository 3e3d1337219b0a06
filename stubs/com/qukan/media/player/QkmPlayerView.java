/*
 * Stand-in for the maker's media player SDK (not served): a player, not rebuilt. The app hands it its video cache
 * folder at start; the stand-in keeps it.
 */
package com.qukan.media.player;

public class QkmPlayerView {
    static String cacheDir;
    static int cacheSizeMb;

    public static void QkmSetCache(String dir, int sizeMb) {
        cacheDir = dir;
        cacheSizeMb = sizeMb;
    }
}
