/*
 * Lists the music categories, each with a display-name string resource and a sort position.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.R

/**
 * For every constant here, position equals ordinal, from 0 to 8. Reordering the constants changes
 * their ordinal but not their stored position.
 */
enum class MusicCategoryType(val nameResId: Int, val position: Int) {
    FEATURED(R.string.choosing_playlist_music_category_featured, 0),
    MY_PLAYLISTS(R.string.choosing_playlist_music_category_my_playlists, 1),
    MY_ALBUMS(R.string.choosing_playlist_music_category_my_albums, 2),
    MY_PODCASTS(R.string.choosing_playlist_music_category_my_podcasts, 3),
    MY_RADIOS(R.string.choosing_playlist_music_category_my_radios, 4),
    RELEASES(R.string.choosing_playlist_music_category_new_releases, 5),
    PLAYLIST_PICKS(R.string.choosing_playlist_music_category_playlist_picks, 6),
    LIVE_RADIO(R.string.choosing_playlist_music_category_live_radio, 7),
    ARTISTS(R.string.choosing_playlist_music_category_artists, 8),
}
