// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app, which is not here. Only the members the
// app calls.
// The Spotify app cannot be reached here, so CONNECTOR never connects: every connect reports
// that the app is not installed.
package com.spotify.android.appremote.api;

import android.content.Context;

import com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp;
import com.spotify.android.appremote.api.error.SpotifyConnectionTerminatedException;

public class SpotifyAppRemote {
    public static final Connector CONNECTOR = new Connector() {
        @Override
        public void connect(Context context, ConnectionParams params, ConnectionListener listener) {
            listener.onFailure(new CouldNotFindSpotifyApp());
        }

        @Override
        public void disconnect(SpotifyAppRemote spotifyAppRemote) {
            if (spotifyAppRemote != null) {
                spotifyAppRemote.connected = false;
            }
        }
    };

    private boolean connected = false;
    private final PlayerApi playerApi = new PlayerApi(this);
    private final ConnectApi connectApi = new ConnectApi(this);
    private final ImagesApi imagesApi = new ImagesApi(this);

    private SpotifyAppRemote() {
    }

    public boolean isConnected() {
        return connected;
    }

    public PlayerApi getPlayerApi() {
        return playerApi;
    }

    public ConnectApi getConnectApi() {
        return connectApi;
    }

    public ImagesApi getImagesApi() {
        return imagesApi;
    }

    Throwable notConnected() {
        return new SpotifyConnectionTerminatedException("Not connected to the Spotify app");
    }
}
