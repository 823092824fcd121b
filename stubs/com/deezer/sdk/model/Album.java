// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.model;

import org.json.JSONObject;

public class Album extends PlayableEntity {
    private final int nbTracks;
    private final String mediumImageUrl;
    private final String bigImageUrl;
    private final Artist artist;

    public Album(JSONObject json) {
        super(json);
        nbTracks = json.optInt("nb_tracks");
        mediumImageUrl = optString(json, "cover_medium");
        bigImageUrl = optString(json, "cover_big");
        JSONObject artistJson = json.optJSONObject("artist");
        artist = artistJson != null ? new Artist(artistJson) : null;
    }

    public int getNbTracks() {
        return nbTracks;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public Artist getArtist() {
        return artist;
    }
}
