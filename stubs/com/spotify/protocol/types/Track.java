// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.protocol.types;

public class Track {
    public final Artist artist;
    public final long duration;
    public final String name;
    public final String uri;

    public Track(Artist artist, long duration, String name, String uri) {
        this.artist = artist;
        this.duration = duration;
        this.name = name;
        this.uri = uri;
    }
}
