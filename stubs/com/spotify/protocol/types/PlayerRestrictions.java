// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.protocol.types;

public class PlayerRestrictions {
    public final boolean canSkipNext;
    public final boolean canSkipPrev;

    public PlayerRestrictions(boolean canSkipNext, boolean canSkipPrev) {
        this.canSkipNext = canSkipNext;
        this.canSkipPrev = canSkipPrev;
    }
}
