// Stand-in for the game-center SDK's server client: no network; records submitted scores in memory.
package com.doodlemobile.gamecenter.net;

import android.content.Context;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;

import java.util.ArrayList;
import java.util.List;

public final class Client {
    private static final List<Long> scores = new ArrayList<Long>();

    private Client() {
    }

    public static int connect(Context context, SubmitScore api) {
        synchronized (scores) {
            scores.add(api.getScore());
        }
        return APICode.SUCCESS;
    }
}
