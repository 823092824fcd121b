// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.android.appremote.api;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.Empty;

public class ConnectApi {
    private final SpotifyAppRemote remote;

    ConnectApi(SpotifyAppRemote remote) {
        this.remote = remote;
    }

    public CallResult<Empty> connectSwitchToLocalDevice() {
        // Switches no playback here, unlike the SDK; it fails only when disconnected.
        return new CallResult<>(remote.notConnected());
    }
}
