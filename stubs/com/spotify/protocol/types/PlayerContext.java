// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.protocol.types;

public class PlayerContext {
    public final String uri;
    public final String title;
    public final String subtitle;
    public final String type;

    public PlayerContext(String uri, String title, String subtitle, String type) {
        this.uri = uri;
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }
}
