// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
// Each call acts on the Spotify app's player; a subscription hears the player's state (or context)
// when it subscribes and at each change, until it is cancelled or its remote disconnects.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerContext;
import com.spotify.protocol.types.PlayerState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerApi {
    private final SpotifyAppRemote remote;
    private final List<Subscription<PlayerState>> stateSubscriptions = new CopyOnWriteArrayList<>();
    private final List<Subscription<PlayerContext>> contextSubscriptions = new CopyOnWriteArrayList<>();

    PlayerApi(SpotifyAppRemote remote) {
        this.remote = remote;
    }

    private CallResult<Empty> call(Runnable action) {
        Throwable error = remote.notConnected();
        if (error == null) {
            action.run();
        }
        return new CallResult<>(error);
    }

    public CallResult<Empty> play(String uri) {
        return call(() -> remote.app.play(uri));
    }

    public CallResult<Empty> pause() {
        return call(() -> remote.app.setPaused(true));
    }

    public CallResult<Empty> resume() {
        return call(() -> remote.app.setPaused(false));
    }

    public CallResult<Empty> skipNext() {
        return call(() -> remote.app.skip(1));
    }

    public CallResult<Empty> skipPrevious() {
        return call(() -> remote.app.skip(-1));
    }

    public CallResult<Empty> seekTo(long positionMs) {
        return call(() -> remote.app.seekTo(positionMs));
    }

    public CallResult<Empty> setShuffle(boolean enabled) {
        // Shuffle is ignored here, while the SDK sets the player's shuffle mode; only the
        // not-connected error can come back.
        return call(() -> { });
    }

    public Subscription<PlayerState> subscribeToPlayerState() {
        return subscribe(stateSubscriptions);
    }

    public Subscription<PlayerContext> subscribeToPlayerContext() {
        return subscribe(contextSubscriptions);
    }

    private <T> Subscription<T> subscribe(List<Subscription<T>> subscriptions) {
        Subscription<T> subscription = new Subscription<>(remote.notConnected());
        if (remote.isConnected()) {
            subscriptions.add(subscription);
            remote.app.main.post(this::changed);
        }
        return subscription;
    }

    /** Tells this remote's subscriptions what the player holds now. */
    void changed() {
        if (remote.app.context() == null) return;
        for (Subscription<PlayerState> s : stateSubscriptions) s.deliver(remote.app.state());
        for (Subscription<PlayerContext> s : contextSubscriptions) s.deliver(remote.app.context());
    }
}
