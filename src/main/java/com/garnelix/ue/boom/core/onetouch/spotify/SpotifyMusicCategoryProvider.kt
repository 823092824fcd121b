/*
 * Gathers a user's Spotify browse data into a stream of MusicCategory values, each holding
 * PresetItem entries ready for selection. execute starts six independent API requests: featured
 * playlists, the user's playlists, saved albums, followed artists, new releases and a fixed set of
 * browse categories. It maps each result through one of the private converters and merges them
 * into one Flowable. Every converter marks an item as selected when its id already appears in the
 * userPresetsList passed in, so that list is state read while results arrive.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import com.garnelix.ue.boom.core.onetouch.common.IMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.common.skipError
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategoryType
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.toObservable

import kaaes.spotify.webapi.android.models.Album
import kaaes.spotify.webapi.android.models.Artist
import kaaes.spotify.webapi.android.models.Category
import kaaes.spotify.webapi.android.models.PlaylistSimple
import kaaes.spotify.webapi.android.models.SavedAlbum

class SpotifyMusicCategoryProvider(private val userPresetsList: MutableList<Preset>,
                                   private val spotifyService: SpotifyService)
    : IMusicCategoryProvider {
    // Browse categories that are shown, in display order
    private val categories = listOf("mood", "chill", "focus", "workout", "party", "sleep", "gaming", "romance", "dinner", "travel", "family")

    /**
     * Because mergeWith subscribes to all sources together, categories arrive in the order their
     * requests finish, not the order written here, so consumers cannot rely on emission position.
     */
    override fun execute(): Flowable<MusicCategory> {
        val req1 = spotifyService.api.requestFeaturedPlaylist().map {
            MusicCategory(MusicCategoryType.FEATURED, playlistToPreset(it))
        }.skipError().toFlowable()
        val req2 = spotifyService.api.requestCurrentUserPlaylist().map {
            MusicCategory(MusicCategoryType.MY_PLAYLISTS, playlistToPreset(it))
        }.skipError()

        val req3 = spotifyService.api.requestMyAlbums().map {
            MusicCategory(MusicCategoryType.MY_ALBUMS, albumsSavedToPreset(it))
        }.skipError()
        val req4 = spotifyService.api.requestCurrentUserArtists().map {
            MusicCategory(MusicCategoryType.ARTISTS, artistsToPreset(it))
        }.skipError()

        val req5 = spotifyService.api.requestNewReleases().map {
            MusicCategory(MusicCategoryType.RELEASES, albumsToPreset(it))
        }.skipError()

        // Keeps only categories whose id is in the categories list, then sorts them by their
        // position there; for example ids [party, mood, pop] become [mood, party] since pop is not
        // listed. Each remaining category starts its own playlist request, and those also finish
        // in any order, so the sort fixes only the order they start in. The zipped category value
        // is unused and every result is tagged FEATURED. DROP discards items the subscriber has
        // not requested yet, and onErrorResumeNext turns a failure of this chain into an empty
        // stream.
        val req6 = spotifyService.api.getCategories()
                .map { it.filter { category -> categories.contains(category.id) } }
                .map { it.sortedBy { categories.indexOf(it.id) } }
                .flatMap { it.toObservable() }
                .flatMapMaybe { category ->
                    Single.zip(Single.just(category),
                            spotifyService.api.getCategoryPlaylist(category),
                            BiFunction<Category, List<PlaylistSimple>, MusicCategory> { _, playlist ->
                                MusicCategory(MusicCategoryType.FEATURED, playlistToPreset(playlist))
                            }).skipError()
                }.toFlowable(BackpressureStrategy.DROP)
                .onErrorResumeNext(Flowable.empty<MusicCategory>())

        // The returned Flowable completes only after all six sources have completed.
        return req1
                .mergeWith(req2)
                .mergeWith(req3)
                .mergeWith(req4)
                .mergeWith(req5)
                .mergeWith(req6)
    }

    /**
     * Artists carry no track count, unlike albums and playlists; artwork is the first image url,
     * or an empty string when there are no images, and the artist type string becomes the
     * description.
     */
    private fun artistsToPreset(artists: List<Artist>) = artists.map {
        PresetItem(Preset(it.name,
                MusicServiceType.Spotify,
                if (it.images.isNotEmpty()) it.images.first().url else "",
                it.id,
                PresetType.Artist,
                it.uri), isSelected = isAlreadyAdded(it.id), description = it.type)
    }

    private fun albumsToPreset(albumsSimple: List<Album>) = albumsSimple.map {
        PresetItem(Preset(it.name,
                MusicServiceType.Spotify,
                if (it.images.isNotEmpty()) it.images.first().url else "",
                it.id,
                PresetType.Album,
                it.uri, it.tracks.total), isSelected = isAlreadyAdded(it.id), description = it.album_type)
    }

    /**
     * Same mapping as albumsToPreset, but each SavedAlbum wraps its album, so every field is read
     * through it.album.
     */
    private fun albumsSavedToPreset(albumsSimple: List<SavedAlbum>) = albumsSimple.map {
        PresetItem(Preset(it.album.name,
                MusicServiceType.Spotify,
                if (it.album.images.isNotEmpty()) it.album.images.first().url else "",
                it.album.id,
                PresetType.Album,
                it.album.uri, it.album.tracks.total), isSelected = isAlreadyAdded(it.album.id), description = it.album.album_type)
    }

    /**
     * A uri that lacks the "spotify:" scheme gets the "spotify:user:" prefix prepended. For example,
     * "abc" becomes "spotify:user:abc", and a complete spotify uri is kept as is.
     */
    private fun playlistToPreset(playlist: List<PlaylistSimple>) = playlist.map {
        // Playlists are described by their owner's display name, and selection is matched on the
        // playlist id, not on the normalized uri.
        PresetItem(Preset(it.name,
                MusicServiceType.Spotify,
                if (it.images.isNotEmpty()) it.images.first().url else "",
                it.id,
                PresetType.Playlist,
                if (it.uri.startsWith("spotify:")) it.uri else "spotify:user:" + it.uri,
                it.tracks.total), isSelected = isAlreadyAdded(it.id), description = it.owner.display_name)
    }

    /**
     * Linear scan comparing ids; it runs once per item when a response is mapped, so presets added
     * to userPresetsList afterwards do not change isSelected on items already emitted.
     */
    private fun isAlreadyAdded(id: String): Boolean = userPresetsList.any { it.id == id }
}
