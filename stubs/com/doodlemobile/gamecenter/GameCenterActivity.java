// Stand-in for the game-center SDK's profile and leaderboard screen: a plain empty activity.
package com.doodlemobile.gamecenter;

import android.app.Activity;

public class GameCenterActivity extends Activity {
}
