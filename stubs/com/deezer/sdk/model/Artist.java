// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.model;

import org.json.JSONObject;

public class Artist extends PlayableEntity {
    private final String name;
    private final String mediumImageUrl;
    private final String bigImageUrl;

    public Artist(JSONObject json) {
        super(json);
        name = json.optString("name");
        mediumImageUrl = optString(json, "picture_medium");
        bigImageUrl = optString(json, "picture_big");
    }

    public String getName() {
        return name;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }
}
