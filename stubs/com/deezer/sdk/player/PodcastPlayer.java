// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.player;

import android.app.Application;

import com.deezer.sdk.network.connect.DeezerConnect;
import com.deezer.sdk.player.networkcheck.NetworkStateChecker;

public class PodcastPlayer extends AbstractTrackListPlayer {
    public PodcastPlayer(Application application, DeezerConnect deezerConnect, NetworkStateChecker networkStateChecker) {
        super(application, deezerConnect, networkStateChecker);
    }

    public void playPodcast(long id) {
        startPlaying("podcast " + id);
    }
}
