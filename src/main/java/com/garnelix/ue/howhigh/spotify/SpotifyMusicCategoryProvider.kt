/*
 * Builds browsable music categories from several Spotify Web API requests and turns each result
 * into a MusicCategory whose items are Preset entries wrapped in PresetItem. execute() merges six
 * sources into one Flowable: featured playlists, the user's playlists, saved albums, the user's
 * artists, new releases, and a filtered set of browse categories, each paired with its playlists.
 * Each source goes through skipError on its own, so a failing request is handled per source rather
 * than on the merged stream. Every converter flags items whose id already appears in
 * userPresetsList, the presets passed in at construction.
 */
package com.garnelix.ue.howhigh.spotify

import com.garnelix.ue.howhigh.contract.IMusicCategoryProvider
import com.garnelix.ue.howhigh.contract.skipError
import com.garnelix.ue.howhigh.model.MusicCategory
import com.garnelix.ue.howhigh.model.MusicCategoryType
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.garnelix.ue.howhigh.model.Preset
import com.garnelix.ue.howhigh.model.PresetItem
import com.garnelix.ue.howhigh.model.PresetType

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

/**
 * userPresetsList is only read, by isAlreadyAdded, to flag items that are already saved as
 * presets.
 */
class SpotifyMusicCategoryProvider(private val userPresetsList: List<Preset>) : IMusicCategoryProvider {

    /**
     * Browse category ids to keep; their order here also sets the order in which the category
     * playlist requests are started. For example, an API list of party, pop, mood becomes mood,
     * party, and pop is dropped.
     */
    private val categories = listOf("mood", "chill", "focus", "workout", "party", "sleep", "gaming",
            "romance", "dinner", "travel", "family" )

    /**
     * Because mergeWith subscribes to every source, categories arrive in whatever order their
     * requests complete, not in the order written here.
     */
    override fun execute(): Flowable<MusicCategory> = SpotifyService.api.requestFeaturedPlaylist()
            .map { MusicCategory(MusicCategoryType.FEATURED, playlistToPreset(it)) }
            .skipError().toFlowable()
            .mergeWith(SpotifyService.api.requestCurrentUserPlaylist().map {
                MusicCategory(MusicCategoryType.MY_PLAYLISTS, playlistToPreset(it)) }.skipError())
            .mergeWith(SpotifyService.api.requestMyAlbums().map {
                MusicCategory(MusicCategoryType.MY_ALBUMS, albumsSavedToPreset(it)) }.skipError())
            .mergeWith(SpotifyService.api.requestCurrentUserArtists().map {
                MusicCategory(MusicCategoryType.ARTISTS, artistsToPreset(it)) }.skipError() )
            .mergeWith(SpotifyService.api.requestNewReleases().map {
                MusicCategory(MusicCategoryType.RELEASES, albumsToPreset(it)) }.skipError() )
            .mergeWith(SpotifyService.api.getCategories()
                    .map { it.filter { categories.contains(it.id) } }
                    .map { it.sortedWith (compareBy( { categories.indexOf( it.id )})) }
                    .flatMap { it.toObservable() }
                    .flatMapMaybe { it ->
                        Single.zip(Single.just(it), SpotifyService.api.getCategoryPlaylist(it),
                                BiFunction<Category, List<PlaylistSimple>, MusicCategory> {
                                    // Zipping with Single.just keeps the Category beside its
                                    // playlist response so its name can label the result; every
                                    // such category takes the PLAYLIST_PICKS position.
                                    t1, t2 -> MusicCategory(t1.name, MusicCategoryType.PLAYLIST_PICKS.position, playlistToPreset(t2))
                                }).skipError()

                    }
                    .toFlowable(BackpressureStrategy.DROP))

    /**
     * Artists carry no track count, unlike the album and playlist converters, and their
     * additionalInfo is the artist's type field.
     */
    private fun artistsToPreset(items: List<Artist>): MutableList<PresetItem> =
        ArrayList<PresetItem>(items.size)
                .apply {items.forEach {
                    it.let {
                        val type = MusicServiceType.Spotify
                        // The first image's URL becomes the icon, with an empty string used when
                        // the artist has no images.
                        val icon = if(it.images.isNotEmpty()) it.images.first().url else ""
                        val id = it.id
                        val presetType = PresetType.Artist
                        val uri = it.uri
                        val preset = Preset(it.name, type, icon, id, presetType, uri)

                        add(PresetItem(preset, isAlreadyAdded = isAlreadyAdded(preset.id), additionalInfo = it.type))
                    }
                } }

    private fun albumsToPreset(albumsSimple: List<Album>): MutableList<PresetItem> =
            ArrayList<PresetItem>(albumsSimple.size)
                    .apply {albumsSimple.forEach {
                        it.let {
                            val type = MusicServiceType.Spotify
                            val icon = if(it.images.isNotEmpty()) it.images.first().url else ""
                            val id = it.id
                            val presetType = PresetType.Album
                            val uri = it.uri
                            // The album's total track count is stored as the preset's
                            // originalPosition.
                            val originalPosition = it.tracks.total
                            val preset = Preset(it.name, type, icon, id, presetType, uri, originalPosition)

                            // additionalInfo carries the album_type, so the item keeps the album's
                            // type alongside the preset.
                            add(PresetItem(preset, isAlreadyAdded = isAlreadyAdded(preset.id), additionalInfo = it.album_type))
                        }
                    } }

    /**
     * Uses the same mapping as albumsToPreset, but every field is read through the album wrapped
     * by each saved entry.
     */
    private fun albumsSavedToPreset(albumsSimple: List<SavedAlbum>): MutableList<PresetItem> =
            ArrayList<PresetItem>(albumsSimple.size)
                    .apply {albumsSimple.forEach {
                        it.let {
                            val type = MusicServiceType.Spotify
                            val icon = if(it.album.images.isNotEmpty()) it.album.images.first().url else ""
                            val id = it.album.id
                            val presetType = PresetType.Album
                            val uri = it.album.uri
                            val originalPosition = it.album.tracks.total
                            val preset = Preset(it.album.name, type, icon, id, presetType, uri, originalPosition)

                            add(PresetItem(preset, isAlreadyAdded = isAlreadyAdded(preset.id), additionalInfo = it.album.album_type))
                        }
                    } }

    private fun playlistToPreset(playlist: List<PlaylistSimple>): MutableList<PresetItem> =
        ArrayList<PresetItem>(playlist.size)
                .apply {playlist.forEach {
                    it.let {
                        val type = MusicServiceType.Spotify
                        val icon = if(it.images.isNotEmpty()) it.images.first().url else ""
                        val id = it.id
                        val presetType = PresetType.Playlist
                        // Playlist URIs are normalized to start with "spotify:user:". For example,
                        // "abc" becomes "spotify:user:abc", while a URI that already has the
                        // prefix is kept as is.
                        val uri = if(it.uri.startsWith("spotify:user:")){
                            it.uri
                        }else{
                            "spotify:user:" + it.uri
                        }
                        val originalPosition = it.tracks.total
                        val preset = Preset(it.name, type, icon, id, presetType, uri!!, originalPosition)

                        // The owner's display name is stored as additionalInfo for the playlist
                        // item.
                        add(PresetItem(preset, isAlreadyAdded = isAlreadyAdded(preset.id), additionalInfo = it.owner.display_name ))
                    }
                } }


    /**
     * Scans userPresetsList in order and returns true as soon as one preset has the same id. It
     * returns false when nothing matches or the list is empty.
     */
    private fun isAlreadyAdded(id: String) : Boolean =
            id?.let { mId -> userPresetsList.firstOrNull() { it.id == mId }}?.run { true } ?: false

}
