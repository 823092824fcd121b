// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.player.networkcheck;

public interface NetworkStateChecker {
    boolean isNetworkAvailable();
}
