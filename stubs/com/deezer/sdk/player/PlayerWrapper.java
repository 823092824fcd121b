// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
// A player needs a session to stream; with none, each play request reports an error to the
// player's error listeners and the player stays stopped.
package com.deezer.sdk.player;

import android.app.Application;

import com.deezer.sdk.network.connect.DeezerConnect;
import com.deezer.sdk.player.event.OnBufferErrorListener;
import com.deezer.sdk.player.event.OnPlayerErrorListener;
import com.deezer.sdk.player.event.OnPlayerStateChangeListener;
import com.deezer.sdk.player.event.PlayerState;
import com.deezer.sdk.player.networkcheck.NetworkStateChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerWrapper {
    protected final Application application;
    protected final DeezerConnect deezerConnect;
    protected final NetworkStateChecker networkStateChecker;
    private final List<OnPlayerStateChangeListener> stateListeners = new ArrayList<>();
    private final List<OnPlayerErrorListener> errorListeners = new ArrayList<>();
    private final List<OnBufferErrorListener> bufferErrorListeners = new ArrayList<>();
    private PlayerState playerState = PlayerState.STARTED;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    protected PlayerWrapper(Application application, DeezerConnect deezerConnect, NetworkStateChecker networkStateChecker) {
        this.application = application;
        this.deezerConnect = deezerConnect;
        this.networkStateChecker = networkStateChecker;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Fixed at 0 in this stub, so state and error listeners always get 0 as the time position; the
     * SDK's players report where playback is.
     */
    public long getPosition() {
        return 0L;
    }

    public long getTrackDuration() {
        return 0L;
    }

    protected void setPlayerState(PlayerState state) {
        if (playerState == state) {
            return;
        }
        playerState = state;
        for (OnPlayerStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayerStateChange(state, getPosition());
        }
    }

    /** Starts streaming the given item, which takes a session. */
    protected void startPlaying(String what) {
        if (playerState == PlayerState.RELEASED) {
            throw new IllegalStateException("Player released");
        }
        if (!deezerConnect.isSessionValid()) {
            Exception error = new IllegalStateException("No Deezer session to play " + what);
            for (OnPlayerErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onPlayerError(error, getPosition());
            }
            setPlayerState(PlayerState.STOPPED);
        }
    }

    public void play() {
        if (playerState == PlayerState.READY || playerState == PlayerState.PAUSED) {
            setPlayerState(PlayerState.PLAYING);
        }
    }

    public void pause() {
        if (playerState == PlayerState.PLAYING) {
            setPlayerState(PlayerState.PAUSED);
        }
    }

    public void stop() {
        if (playerState != PlayerState.RELEASED) {
            setPlayerState(PlayerState.STOPPED);
        }
    }

    public void release() {
        setPlayerState(PlayerState.RELEASED);
    }

    /**
     * Does nothing in this stub; the SDK's player moves on to the next track.
     */
    public void skipToNextTrack() {
    }

    /**
     * Only stores the values, which nothing reads here; the SDK's player applies them to its
     * output.
     */
    public void setStereoVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void removeOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListeners.remove(listener);
    }

    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addOnBufferErrorListener(OnBufferErrorListener listener) {
        bufferErrorListeners.add(listener);
    }

    public void removeOnBufferErrorListener(OnBufferErrorListener listener) {
        bufferErrorListeners.remove(listener);
    }
}
