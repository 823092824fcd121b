// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.player;

import android.app.Application;

import com.deezer.sdk.model.Track;
import com.deezer.sdk.network.connect.DeezerConnect;
import com.deezer.sdk.player.networkcheck.NetworkStateChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTrackListPlayer extends PlayerWrapper {
    private final List<Track> tracks = new ArrayList<>();
    /**
     * Nothing in this stub assigns it or fills tracks, so it stays null and the list stays empty;
     * the SDK fills both while playing.
     */
    private Track currentTrack;

    protected AbstractTrackListPlayer(Application application, DeezerConnect deezerConnect, NetworkStateChecker networkStateChecker) {
        super(application, deezerConnect, networkStateChecker);
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /** Null until a track plays. */
    public Track getCurrentTrack() {
        return currentTrack;
    }
}
