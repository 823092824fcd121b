// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
// CONNECTOR connects when the Spotify app (com.spotify.music) is installed on the phone, and
// otherwise reports that it is not.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.spotify.android.appremote.api.error.CouldNotFindSpotifyApp;
import com.spotify.android.appremote.api.error.SpotifyConnectionTerminatedException;

public class SpotifyAppRemote {
    public static final Connector CONNECTOR = new Connector() {
        @Override
        public void connect(Context context, ConnectionParams params, ConnectionListener listener) {
            try {
                context.getPackageManager().getPackageInfo("com.spotify.music", 0);
            } catch (PackageManager.NameNotFoundException e) {
                listener.onFailure(new CouldNotFindSpotifyApp());
                return;
            }
            // params go unread and the listener hears before connect returns; the SDK binds to the
            // Spotify app asynchronously and checks the client's authorization first.
            SpotifyAppRemote remote = new SpotifyAppRemote(SpotifyApp.on(context));
            remote.connected = true;
            remote.app.remotes.add(remote.playerApi);
            listener.onConnected(remote);
        }

        @Override
        public void disconnect(SpotifyAppRemote spotifyAppRemote) {
            if (spotifyAppRemote != null) {
                spotifyAppRemote.connected = false;
                spotifyAppRemote.app.remotes.remove(spotifyAppRemote.playerApi);
            }
        }
    };

    final SpotifyApp app;
    private boolean connected = false;
    private final PlayerApi playerApi = new PlayerApi(this);
    private final ConnectApi connectApi = new ConnectApi(this);
    private final ImagesApi imagesApi = new ImagesApi(this);

    private SpotifyAppRemote(SpotifyApp app) {
        this.app = app;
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

    /** The error a call gets: none while connected. */
    Throwable notConnected() {
        return connected ? null : new SpotifyConnectionTerminatedException("Not connected to the Spotify app");
    }
}
