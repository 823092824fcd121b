/*
 * Lists the supported music services, each pairing a name string and icon resource with the
 * MusicService object that handles it.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.audio.MusicService
import com.garnelix.ue.howhigh.spotify.SpotifyService

enum class MusicServiceType(val nameRes: Int, val serviceIconRes: Int) {

    Deezer(nameRes = R.string.general_deezer, serviceIconRes = R.drawable.ic_deezer) {
        override val service: MusicService = com.garnelix.ue.howhigh.deezer.Deezer
    },

    Spotify(nameRes = R.string.general_spotify, serviceIconRes = R.drawable.ic_spotify) {
        override val service: MusicService = SpotifyService
    },;

    abstract val service: MusicService

    companion object {
        fun byIndex(index: Int): MusicServiceType? {
            // Returns null for out-of-range indices; with Deezer at 0 and Spotify at 1, index 1
            // gives Spotify while 2 or -1 gives null.
            return if (index < 0 || values().size - 1 < index) null else values()[index]
        }
    }
}
