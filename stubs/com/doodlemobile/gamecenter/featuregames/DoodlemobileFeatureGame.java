// Stand-in for the game-center SDK's featured-game record: plain public fields.
package com.doodlemobile.gamecenter.featuregames;

public class DoodlemobileFeatureGame {
    public byte[] mImage;
    public String mImageuri;
    public String mMarketUri;
    public String mGameName;
}
