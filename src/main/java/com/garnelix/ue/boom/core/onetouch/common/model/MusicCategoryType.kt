/*
 * Fixed catalogue of preset categories, each pairing a string resource for its display name with a
 * sort position.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

import com.garnelix.ue.boom.core.R

/**
 * nameResId and position feed MusicCategory's secondary constructor, which stores them as that
 * category's name and position.
 */
enum class MusicCategoryType(val nameResId: Int, val position: Int) {
    /**
     * The first group runs from position 0 through 8, so FEATURED sorts first and ARTISTS last,
     * matching declaration order.
     */
    FEATURED(R.string.choosing_playlist_music_category_featured, 0),
    MY_PLAYLISTS(R.string.choosing_playlist_music_category_my_playlists, 1),
    MY_ALBUMS(R.string.choosing_playlist_music_category_my_albums, 2),
    MY_PODCASTS(R.string.choosing_playlist_music_category_my_podcasts, 3),
    MY_RADIOS(R.string.choosing_playlist_music_category_my_radios, 4),
    RELEASES(R.string.choosing_playlist_music_category_new_releases, 5),
    PLAYLIST_PICKS(R.string.choosing_playlist_music_category_playlist_picks, 6),
    LIVE_RADIO(R.string.choosing_playlist_music_category_live_radio, 7),
    ARTISTS(R.string.choosing_playlist_music_category_artists, 8),

    // Amazon categories
    MY_LIBRARY_PLAYLISTS(R.string.choosing_playlist_music_category_amazon_my_library_playlist, 0),
    /**
     * A second group restarts numbering at 0 here and runs to 16, so positions repeat across the
     * enum: FEATURED and MY_LIBRARY_PLAYLISTS both hold 0, and a position is only meaningful
     * within its own group.
     */
    MY_LIBRARY_ALBUMS(R.string.choosing_playlist_music_category_amazon_my_library_album, 1),
    RECENT_STATIONS(R.string.choosing_playlist_music_category_amazon_recent_stations, 2),
    RECENT_PLAYLISTS(R.string.choosing_playlist_music_category_amazon_recent_playlist, 3),
    REC_PLAYLISTS(R.string.choosing_playlist_music_category_amazon_rec_playlists, 4),
    REC_ALBUMS(R.string.choosing_playlist_music_category_amazon_rec_albums, 5),
    REC_STATIONS(R.string.choosing_playlist_music_category_amazon_rec_stations, 6),
    POPULAR_PLAYLISTS(R.string.choosing_playlist_music_category_amazon_popular_playlists, 7),
    POPULAR_ALBUMS(R.string.choosing_playlist_music_category_amazon_popular_albums, 8),
    POPULAR_STATIONS(R.string.choosing_playlist_music_category_amazon_popular_stations, 9),
    NEW_PLAYLISTS(R.string.choosing_playlist_music_category_amazon_new_playlists, 10),
    NEW_ALBUMS(R.string.choosing_playlist_music_category_amazon_new_albums, 11),
    PLAYLISTS(R.string.choosing_playlist_music_category_amazon_playlists, 12),
    STATIONS(R.string.choosing_playlist_music_category_amazon_stations, 13),
    REC_TRACKS(R.string.choosing_playlist_music_category_amazon_rec_tracks, 14),
    POPULAR_TRACKS(R.string.choosing_playlist_music_category_amazon_popular_tracks, 15),
    /**
     * Ordinal and position differ in this group: NEW_TRACKS has ordinal 25 (nine earlier entries
     * plus 16) but position 16.
     */
    NEW_TRACKS(R.string.choosing_playlist_music_category_amazon_new_tracks, 16)
}
