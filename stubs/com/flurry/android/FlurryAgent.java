// Stand-in for the analytics SDK's agent: no network; only logs sessions and events.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    /**
     * The API key is ignored here, unlike in Flurry's agent.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "start session");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "end session");
    }

    public static void onEvent(String event) {
        Log.d(TAG, "event: " + event);
    }
}
