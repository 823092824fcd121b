// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.player;

import android.app.Application;

import com.deezer.sdk.network.connect.DeezerConnect;
import com.deezer.sdk.player.event.RadioPlayerListener;
import com.deezer.sdk.player.networkcheck.NetworkStateChecker;

import java.util.ArrayList;
import java.util.List;

public class RadioPlayer extends PlayerWrapper {
    public enum RadioType {
        RADIO, USER
    }

    protected final List<RadioPlayerListener> playerListeners = new ArrayList<>();

    public RadioPlayer(Application application, DeezerConnect deezerConnect, NetworkStateChecker networkStateChecker) {
        super(application, deezerConnect, networkStateChecker);
    }

    public void playRadio(long id) {
        playRadio(RadioType.RADIO, id);
    }

    public void playRadio(RadioType type, long id) {
        startPlaying(type.name().toLowerCase() + " radio " + id);
    }

    public void addPlayerListener(RadioPlayerListener listener) {
        playerListeners.add(listener);
    }

    public void removePlayerListener(RadioPlayerListener listener) {
        playerListeners.remove(listener);
    }
}
