// Stand-in for the game-center SDK's featured-game catalogue: offline, so there is never a game.
package com.doodlemobile.gamecenter.featuregames;

import android.content.Context;

public final class FeatureGamesFactory {
    private FeatureGamesFactory() {
    }

    public static DoodlemobileFeatureGame getOneGame(Context context) {
        return null;
    }
}
