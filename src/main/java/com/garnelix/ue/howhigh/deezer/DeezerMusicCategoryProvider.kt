/*
 * Builds the Deezer browse screen as a stream of MusicCategory values, one per section such as
 * featured, the user's playlists, albums and radios, picks, new releases and live radio. execute
 * starts one request per section against the shared Deezer.connect session and maps each result
 * list into PresetItems through the conversion helpers. Every conversion asks isAlreadyAdded
 * whether the item's id already appears in userPresetsList, so the same constructor list decides
 * the added flag for every section. Sections are merged, so they arrive in the order their
 * requests finish rather than in the order written.
 */
package com.garnelix.ue.howhigh.deezer

import com.deezer.sdk.model.Album
import com.deezer.sdk.model.Artist
import com.deezer.sdk.model.Playlist
import com.deezer.sdk.model.Radio
import com.deezer.sdk.model.Track
import com.garnelix.ue.howhigh.contract.IMusicCategoryProvider
import com.garnelix.ue.howhigh.contract.skipError
import com.garnelix.ue.howhigh.model.DeezerPlaylist
import com.garnelix.ue.howhigh.model.MusicCategory
import com.garnelix.ue.howhigh.model.MusicCategoryType
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.garnelix.ue.howhigh.model.Preset
import com.garnelix.ue.howhigh.model.PresetItem
import com.garnelix.ue.howhigh.model.PresetType
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * userPresetsList is read only by isAlreadyAdded; it is fixed at construction, so presets saved
 * later are not reflected until a new provider is built.
 */
class DeezerMusicCategoryProvider(private val userPresetsList: List<Preset>) :
    IMusicCategoryProvider {
    override fun execute(): Flowable<MusicCategory> {
        // The featured section needs both the Flow track and the charts: Single.zip waits for both
        // and fails if either request fails. Each section goes through skipError on its own, so
        // one failing request is handled there rather than failing its siblings through the merge.
        return skipError(
            Single.zip(
                requestUserFlowTrack(Deezer.connect),
                requestUserCharts(Deezer.connect),
                BiFunction { flow: Track, charts: List<DeezerPlaylist> ->
                    if (charts.isNotEmpty()) MusicCategory(
                        MusicCategoryType.FEATURED,
                        featuredToPreset(flow, charts)
                    )
                    else MusicCategory(
                        MusicCategoryType.FEATURED,
                        flowToPreset(flow)
                    )
                }
            )
        ).mergeWith(
            skipError(
                requestCurrentUserPlaylists(Deezer.connect).map { userPlaylists: List<DeezerPlaylist> ->
                    MusicCategory(
                        MusicCategoryType.MY_PLAYLISTS,
                        playlistsToPreset(userPlaylists)
                    )
                }
            )
        ).mergeWith(
            skipError(
                requestUserAlbums(Deezer.connect).map { userAlbums: List<Album> ->
                    MusicCategory(
                        MusicCategoryType.MY_ALBUMS,
                        albumsToPreset(userAlbums)
                    )
                }
            )
        ).mergeWith(
            skipError(
                requestUserRadios(Deezer.connect).map { userRadios: List<Radio> ->
                    MusicCategory(
                        MusicCategoryType.MY_RADIOS,
                        radiosToPreset(userRadios)
                    )
                }
            )
        ).mergeWith(
            skipError(
                requestUserRecommendedPlaylist(Deezer.connect).map { recommendedPlaylists: List<DeezerPlaylist> ->
                    MusicCategory(
                        MusicCategoryType.PLAYLIST_PICKS,
                        playlistsToPreset(recommendedPlaylists)
                    )
                }
            )
        ).mergeWith(
            skipError(
                requestNewReleases(Deezer.connect).map { albumReleases: List<Album> ->
                    MusicCategory(
                        MusicCategoryType.RELEASES,
                        albumsToPreset(albumReleases)
                    )
                }
            )
        ).mergeWith(
            skipError(
                requestUserRecommendedRadios(Deezer.connect).map { recommendedRadios: List<Radio> ->
                    MusicCategory(
                        MusicCategoryType.LIVE_RADIO,
                        radiosToPreset(recommendedRadios)
                    )
                }
            )
        )
    }

    /**
     * Each playlist becomes a Playlist preset whose playback id and item id are both the playlist
     * id as text, using the medium image, or "" when there is none, and the creator's name as
     * author.
     */
    private fun playlistsToPreset(playlists: List<DeezerPlaylist>): List<PresetItem> {
        return playlists.map { playlist ->
            PresetItem(
                Preset(
                    playlist.title,
                    MusicServiceType.Deezer,
                    playlist.mediumImageUrl ?: "",
                    playlist.id.toString(),
                    PresetType.Playlist,
                    playlist.id.toString(),
                    playlist.nbTracks
                ),
                isAlreadyAdded = isAlreadyAdded(playlist.id),
                authorName = playlist.creator.name
            )
        }
    }

    /**
     * Same shape as playlistsToPreset, but typed Album and credited to the album's artist.
     */
    private fun albumsToPreset(albums: List<Album>): List<PresetItem> {
        return albums.map { album ->
            PresetItem(
                Preset(
                    album.title,
                    MusicServiceType.Deezer,
                    album.mediumImageUrl ?: "",
                    album.id.toString(),
                    PresetType.Album,
                    album.id.toString(),
                    album.nbTracks
                ),
                isAlreadyAdded = isAlreadyAdded(album.id),
                authorName = album.artist.name
            )
        }
    }

    /**
     * Radios carry no track count, and the author label is always the literal "Radio".
     */
    private fun radiosToPreset(radios: List<Radio>): List<PresetItem> {
        return radios.map { radio ->
            PresetItem(
                Preset(
                    radio.title,
                    MusicServiceType.Deezer,
                    radio.mediumImageUrl ?: "",
                    radio.id.toString(),
                    PresetType.Radio,
                    radio.id.toString(),
                ),
                isAlreadyAdded = isAlreadyAdded(radio.id),
                authorName = "Radio"
            )
        }
    }

    /**
     * Differs from playlistsToPreset only in using the big image, which suits the larger tiles of
     * the featured section.
     */
    private fun chartsToPreset(charts: List<DeezerPlaylist>): List<PresetItem> {
        return charts.map { playlist ->
            PresetItem(
                Preset(
                    playlist.title,
                    MusicServiceType.Deezer,
                    playlist.bigImageUrl ?: "",
                    playlist.id.toString(),
                    PresetType.Playlist,
                    playlist.id.toString(),
                    playlist.nbTracks
                ),
                isAlreadyAdded = isAlreadyAdded(playlist.id),
                authorName = playlist.creator.name
            )
        }
    }

    /**
     * The Flow entry has no id of its own, so it is keyed by the current user's id. Its added flag
     * therefore matches a saved preset whose id equals that user id. The artwork and author come
     * from the sample track's album and artist.
     */
    private fun featuredToPreset(flow: Track, charts: List<DeezerPlaylist>): List<PresetItem> {
        val currentUser = Deezer.connect.currentUser
        val userSaved = arrayListOf<PresetItem>()
        userSaved.add(
            PresetItem(
                Preset(
                    "Flow",
                    MusicServiceType.Deezer,
                    flow.album.bigImageUrl ?: "",
                    currentUser.id.toString(),
                    PresetType.Flow,
                    currentUser.id.toString(),
                ),
                isAlreadyAdded = isAlreadyAdded(currentUser.id),
                authorName = flow.artist.name
            )
        )
        // Charts are appended after Flow, so Flow is always at index 0 of the featured list.
        userSaved.addAll(chartsToPreset(charts))
        return userSaved
    }

    /**
     * Builds the same Flow entry as featuredToPreset without the charts, giving a one-element
     * list.
     */
    private fun flowToPreset(flow: Track): List<PresetItem> {
        val currentUser = Deezer.connect.currentUser
        val userSaved = arrayListOf<PresetItem>()
        userSaved.add(
            PresetItem(
                Preset(
                    "Flow",
                    MusicServiceType.Deezer,
                    flow.album.bigImageUrl ?: "",
                    currentUser.id.toString(),
                    PresetType.Flow,
                    currentUser.id.toString(),
                ),
                isAlreadyAdded = isAlreadyAdded(currentUser.id),
                authorName = flow.artist.name
            )
        )
        return userSaved
    }

    /**
     * Artist presets take the artist name as title and set no author name.
     */
    private fun artistsToPreset(artists: List<Artist>): List<PresetItem> {
        return artists.map { art ->
            PresetItem(
                Preset(
                    art.name,
                    MusicServiceType.Deezer,
                    art.mediumImageUrl ?: "",
                    art.id.toString(),
                    PresetType.Artist,
                    art.id.toString(),
                ),
                isAlreadyAdded = isAlreadyAdded(art.id)
            )
        }
    }

    /**
     * Playlist objects are turned into Podcast presets here, with the description used as the
     * author line.
     */
    private fun podcastsToPreset(podcasts: List<Playlist>): List<PresetItem> {
        return podcasts.map { playlist ->
            PresetItem(
                Preset(
                    playlist.title,
                    MusicServiceType.Deezer,
                    playlist.mediumImageUrl ?: "",
                    playlist.id.toString(),
                    PresetType.Podcast,
                    playlist.id.toString()
                ),
                isAlreadyAdded = isAlreadyAdded(playlist.id),
                authorName = playlist.description
            )
        }
    }

    /**
     * The check is a linear scan comparing ids as text. For example, id 12345L matches a saved
     * preset whose id is "12345". Types are not compared, so an album and a playlist sharing a
     * number would both match. An empty userPresetsList gives false for every item.
     */
    private fun isAlreadyAdded(id: Long): Boolean {
        userPresetsList.forEach {
            if (it.id == id.toString()) {
                return true
            }
        }
        return false
    }
}
