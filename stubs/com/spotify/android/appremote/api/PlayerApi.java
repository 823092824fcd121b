// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app, which is not here. Only the members the
// app calls.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerContext;
import com.spotify.protocol.types.PlayerState;

public class PlayerApi {
    private final SpotifyAppRemote remote;

    PlayerApi(SpotifyAppRemote remote) {
        this.remote = remote;
    }

    private CallResult<Empty> call() {
        return new CallResult<>(remote.notConnected());
    }

    public CallResult<Empty> play(String uri) {
        return call();
    }

    public CallResult<Empty> pause() {
        return call();
    }

    public CallResult<Empty> resume() {
        return call();
    }

    public CallResult<Empty> skipNext() {
        return call();
    }

    public CallResult<Empty> skipPrevious() {
        return call();
    }

    public CallResult<Empty> seekTo(long positionMs) {
        return call();
    }

    public CallResult<Empty> setShuffle(boolean enabled) {
        return call();
    }

    public Subscription<PlayerState> subscribeToPlayerState() {
        return new Subscription<>(remote.notConnected());
    }

    public Subscription<PlayerContext> subscribeToPlayerContext() {
        return new Subscription<>(remote.notConnected());
    }
}
