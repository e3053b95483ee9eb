// Stand-in for the game-center SDK's stored preferences: values kept in memory for the process.
package com.doodlemobile.gamecenter.model;

/**
 * Keeps first-open and last-promotion state only in static memory for the process.
 */
public final class GameCenterPrefences {
    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;

    private static boolean firstOpen = true;
    private static long lastPromoteDialog = 0;

    private GameCenterPrefences() {
    }

    public static synchronized boolean getIsFirstOpen() {
        boolean result = firstOpen;
        firstOpen = false;
        return result;
    }

    public static synchronized boolean shouldPopPromoteDialog(long now, boolean force) {
        return now - lastPromoteDialog >= ONE_DAY_MS;
    }

    public static synchronized void setLastPromoteDialog(long time) {
        lastPromoteDialog = time;
    }
}
