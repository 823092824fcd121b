/*
 * Extends the SDK playlist model with a track count read from the same JSON object's "nb_tracks"
 * field.
 */
package com.garnelix.ue.boom.core.onetouch.deezer

import com.deezer.sdk.model.Playlist

import org.json.JSONObject

class DeezerPlaylist(jsonObject: JSONObject) : Playlist(jsonObject) {
    var nbTracks = 0

    init {
        init(jsonObject)
    }

    fun init(jsonObject: JSONObject) {
        nbTracks = jsonObject.getInt("nb_tracks")
    }
}
