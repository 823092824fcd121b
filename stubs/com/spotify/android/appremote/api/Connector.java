// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.android.appremote.api;

import android.content.Context;

public interface Connector {
    interface ConnectionListener {
        void onConnected(SpotifyAppRemote spotifyAppRemote);

        void onFailure(Throwable error);
    }

    void connect(Context context, ConnectionParams params, ConnectionListener listener);

    void disconnect(SpotifyAppRemote spotifyAppRemote);
}
