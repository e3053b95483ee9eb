// Stand-in for the game-center SDK's score submission request: holds the score to send.
package com.doodlemobile.gamecenter.api;

import android.content.Context;

public class SubmitScore {
    private final long score;

    public SubmitScore(Context context, long score) {
        this.score = score;
    }

    public long getScore() {
        return score;
    }
}
