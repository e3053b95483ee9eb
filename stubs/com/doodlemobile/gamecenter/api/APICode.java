// Stand-in for the game-center SDK's result codes of server calls.
package com.doodlemobile.gamecenter.api;

public final class APICode {
    public static final int SUCCESS = 0;
    public static final int NETWORK_UNREACHABLE = 1;
    public static final int ERROR = 2;

    private APICode() {
    }
}
