// Stand-in for the game-center SDK's session tracking: no network; only logs session start and end.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

public final class DoodleMobile {
    private static final String TAG = "DoodleMobile";

    private DoodleMobile() {
    }

    public static void onStartSession(Context context, String appId) {
        Log.d(TAG, "start session");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "end session");
    }
}
