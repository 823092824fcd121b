/*
 * Extends the Deezer SDK playlist with a track count read from the same JSON's "nb_tracks" key;
 * getInt throws if the key is absent.
 */
package com.garnelix.ue.howhigh.model

import com.deezer.sdk.model.Playlist
import org.json.JSONObject

class DeezerPlaylist(jsonObject: JSONObject) : Playlist(jsonObject) {
    var nbTracks: Int = 0
    init {
        init(jsonObject)
    }


    fun init(jsonObject: JSONObject) {
        nbTracks = (jsonObject.getInt("nb_tracks"))
    }
}
