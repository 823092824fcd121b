// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.model;

import org.json.JSONObject;

public class Track extends PlayableEntity {
    private final Artist artist;
    private final Album album;
    private final int duration;
    private final int trackPosition;

    public Track(JSONObject json) {
        super(json);
        JSONObject artistJson = json.optJSONObject("artist");
        artist = artistJson != null ? new Artist(artistJson) : null;
        JSONObject albumJson = json.optJSONObject("album");
        album = albumJson != null ? new Album(albumJson) : null;
        duration = json.optInt("duration");
        trackPosition = json.optInt("track_position");
    }

    public Artist getArtist() {
        return artist;
    }

    public Album getAlbum() {
        return album;
    }

    public int getDuration() {
        return duration;
    }

    public int getTrackPosition() {
        return trackPosition;
    }
}
