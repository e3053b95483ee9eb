// Stand-in for the game-center SDK's event analytics: no network; only logs lifecycle calls and events.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

public final class DoodleMobileAnaylise {
    private static final String TAG = "DoodleMobileAnaylise";

    private DoodleMobileAnaylise() {
    }

    public static void onCreate(Context context) {
        Log.d(TAG, "create");
    }

    public static void onStop(Context context) {
        Log.d(TAG, "stop");
    }

    public static void logEvent(int type, String name, String action, String place, boolean flag) {
        Log.d(TAG, "event " + type + ": " + name + " " + action + " " + place);
    }
}
