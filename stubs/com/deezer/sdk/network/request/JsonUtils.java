// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.network.request;

import com.deezer.sdk.model.Album;
import com.deezer.sdk.model.Artist;
import com.deezer.sdk.model.Playlist;
import com.deezer.sdk.model.Radio;
import com.deezer.sdk.model.Track;
import com.deezer.sdk.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * A response with a "data" array becomes a list, any other object one model; the model type
     * is read from each object's "type" field.
     */
    public static Object deserializeJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONArray data = object.optJSONArray("data");
        if (data == null) {
            return deserializeObject(object);
        }
        List<Object> result = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
            result.add(deserializeObject(data.getJSONObject(i)));
        }
        return result;
    }

    private static Object deserializeObject(JSONObject object) {
        switch (object.optString("type")) {
            case "track":
                return new Track(object);
            case "album":
                return new Album(object);
            case "artist":
                return new Artist(object);
            case "radio":
                return new Radio(object);
            case "playlist":
            case "podcast":
                return new Playlist(object);
            case "user":
                return new User(object);
            default:
                return object;
        }
    }
}
