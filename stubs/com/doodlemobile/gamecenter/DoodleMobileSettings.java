// Stand-in for the game-center SDK's settings holder: holds nothing; only logs its creation.
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.util.Log;

public final class DoodleMobileSettings {
    private static DoodleMobileSettings instance;

    private DoodleMobileSettings() {
    }

    public static synchronized DoodleMobileSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DoodleMobileSettings();
            Log.d("DoodleMobileSettings", "created");
        }
        return instance;
    }
}
