// Stand-in for the game-center SDK's image download: no network; never returns an image.
package com.doodlemobile.gamecenter.net;

public final class FetchManager {
    private FetchManager() {
    }

    public static byte[] getImageFromNet(String uri) {
        return null;
    }
}
