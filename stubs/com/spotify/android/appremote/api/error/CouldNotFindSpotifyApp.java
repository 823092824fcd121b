// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.android.appremote.api.error;

import com.spotify.protocol.error.SpotifyAppRemoteException;

public class CouldNotFindSpotifyApp extends SpotifyAppRemoteException {
    public CouldNotFindSpotifyApp() {
        super("The Spotify app is not installed");
    }
}
