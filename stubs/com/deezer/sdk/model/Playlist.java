// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.model;

import org.json.JSONObject;

public class Playlist extends PlayableEntity {
    private final String description;
    private final String mediumImageUrl;
    private final String bigImageUrl;
    private final User creator;

    public Playlist(JSONObject json) {
        super(json);
        description = json.optString("description");
        mediumImageUrl = optString(json, "picture_medium");
        bigImageUrl = optString(json, "picture_big");
        JSONObject creatorJson = json.optJSONObject("creator");
        if (creatorJson == null) {
            creatorJson = json.optJSONObject("user");
        }
        creator = creatorJson != null ? new User(creatorJson) : null;
    }

    public String getDescription() {
        return description;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public User getCreator() {
        return creator;
    }
}
