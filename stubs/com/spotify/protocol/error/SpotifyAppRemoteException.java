// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.protocol.error;

public class SpotifyAppRemoteException extends RuntimeException {
    public SpotifyAppRemoteException(String message) {
        super(message);
    }
}
