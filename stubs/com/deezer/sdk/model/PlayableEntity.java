// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.model;

import org.json.JSONObject;

/** An entity parsed from the service's JSON: its id, type and title. */
public abstract class PlayableEntity {
    private final long id;
    private final String type;
    private final String title;

    protected PlayableEntity(JSONObject json) {
        id = json.optLong("id");
        type = json.optString("type");
        title = json.optString("title", json.optString("name"));
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
