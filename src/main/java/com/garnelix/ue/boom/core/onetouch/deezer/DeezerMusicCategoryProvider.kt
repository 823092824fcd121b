/*
 * Builds the Deezer browse categories a user can pick presets from, turning several Deezer
 * requests into a stream of MusicCategory values. Each request is mapped to PresetItem lists by a
 * converter that fills a Preset and checks it against the user's existing presets. The featured
 * category joins the user's Flow track with the charts; the other categories each come from one
 * request. All requests go through the same deezerService.connect, whose current user also
 * supplies the Flow preset's id.
 */
package com.garnelix.ue.boom.core.onetouch.deezer

import com.deezer.sdk.model.Album
import com.deezer.sdk.model.Artist
import com.deezer.sdk.model.Playlist
import com.deezer.sdk.model.Radio
import com.deezer.sdk.model.Track
import com.garnelix.ue.boom.core.onetouch.common.IMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategoryType
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import com.garnelix.ue.boom.core.onetouch.common.skipError

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * userPresetsList is only read, by isAlreadyAdded, to flag items the user already has as presets.
 */
class DeezerMusicCategoryProvider(
    private val userPresetsList: List<Preset>,
    private val deezerService: DeezerService) : IMusicCategoryProvider {

    /**
     * The seven category sources are merged, so categories are emitted as their requests complete,
     * not in the order written here. Each source passes through skipError on its own, before it is
     * merged.
     */
    override fun execute(): Flowable<MusicCategory> {
        // zip emits only after both the Flow track and the charts arrive, so the FEATURED category
        // needs both requests; if either fails, the zipped Single fails as a whole.
        return Single
            .zip(requestUserFlowTrack(deezerService.connect), requestUserCharts(deezerService.connect),
                BiFunction<Track, List<DeezerPlaylist>, MusicCategory> { flow, charts ->
                    // Without charts, only the Flow preset is featured
                    if (charts.isNotEmpty()) {
                        return@BiFunction MusicCategory(MusicCategoryType.FEATURED, featuredToPreset(flow, charts))
                    } else {
                        return@BiFunction MusicCategory(MusicCategoryType.FEATURED, flowToPreset(flow))
                    }
                }
            ).skipError()
            .mergeWith(requestCurrentUserPlaylists(deezerService.connect)
                .map { userPlaylists ->
                    MusicCategory(MusicCategoryType.MY_PLAYLISTS, playlistsToPreset(userPlaylists))
                }.skipError()
            ).mergeWith(requestUserAlbums(deezerService.connect)
                .map { userAlbums ->
                    MusicCategory(MusicCategoryType.MY_ALBUMS, albumsToPreset(userAlbums))
                }.skipError()
            ).mergeWith(requestUserRadios(deezerService.connect)
                .map { userRadios ->
                    MusicCategory(MusicCategoryType.MY_RADIOS, radiosToPreset(userRadios))
                }.skipError()
            ).mergeWith(requestUserRecommendedPlaylist(deezerService.connect)
                .map { recommendedPlaylists ->
                    MusicCategory(MusicCategoryType.PLAYLIST_PICKS, playlistsToPreset(recommendedPlaylists))
                }.skipError()
            ).mergeWith(requestNewReleases(deezerService.connect)
                .map { albumReleases ->
                    MusicCategory(MusicCategoryType.RELEASES, albumsToPreset(albumReleases))
                }.skipError()
            ).mergeWith(requestUserRecommendedRadios(deezerService.connect)
                .map { recommendedRadios ->
                    MusicCategory(MusicCategoryType.LIVE_RADIO, radiosToPreset(recommendedRadios))
                }.skipError()
            )
    }

    /**
     * Used for both the user's own playlists and recommended playlists, so both categories share
     * the same item shape, with the creator's name as subtitle. A missing medium image becomes an
     * empty string.
     */
    private fun playlistsToPreset(playlists: List<DeezerPlaylist>): List<PresetItem> {
        return playlists.map {
            PresetItem(
                Preset(
                    title = it.title,
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = it.mediumImageUrl ?: "",
                    id = it.id.toString(),
                    type = PresetType.Playlist,
                    title1 = it.id.toString(),
                    trackCount = it.nbTracks
                ),
                isAlreadyAdded = isAlreadyAdded(it.id),
                subtitle = it.creator.name
            )
        }
    }

    /**
     * Shared by the user's albums and new releases; the subtitle is the album artist's name.
     */
    private fun albumsToPreset(albums: List<Album>): List<PresetItem> {
        return albums.map {
            PresetItem(
                Preset(
                    title = it.title,
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = it.mediumImageUrl ?: "",
                    id = it.id.toString(),
                    type = PresetType.Album,
                    title1 = it.id.toString(),
                    trackCount = it.nbTracks
                ),
                isAlreadyAdded = isAlreadyAdded(it.id),
                subtitle = it.artist.name
            )
        }
    }

    /**
     * Radios carry no trackCount, and every item gets the fixed subtitle "Radio" instead of a
     * value from the radio itself.
     */
    private fun radiosToPreset(radios: List<Radio>): List<PresetItem> {
        return radios.map {
            PresetItem(
                Preset(
                    title = it.title,
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = it.mediumImageUrl ?: "",
                    id = it.id.toString(),
                    type = PresetType.Radio,
                    title1 = it.id.toString()
                ),
                isAlreadyAdded = isAlreadyAdded(it.id),
                subtitle = "Radio"
            )
        }
    }

    /**
     * Differs from playlistsToPreset only in taking the big image instead of the medium one, which
     * suits the featured row.
     */
    private fun chartsToPreset(charts: List<DeezerPlaylist>): List<PresetItem> {
        return charts.map {
            PresetItem(
                Preset(
                    title = it.title,
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = it.bigImageUrl ?: "",
                    id = it.id.toString(),
                    type = PresetType.Playlist,
                    title1 = it.id.toString(),
                    trackCount = it.nbTracks
                ),
                isAlreadyAdded = isAlreadyAdded(it.id),
                subtitle = it.creator.name
            )
        }
    }

    /**
     * The Flow preset has no id of its own, so the current user's id is used as both id and
     * title1; isAlreadyAdded therefore checks whether a preset with the user's id exists. The
     * image and subtitle come from the Flow track's album and artist.
     */
    private fun featuredToPreset(flow: Track, charts: List<DeezerPlaylist>): List<PresetItem> {
        val id = deezerService.connect.currentUser.id

        val list = ArrayList<PresetItem>()

        list.add(
            PresetItem(
                Preset(
                    title = "Flow",
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = flow.album.bigImageUrl ?: "",
                    id = id.toString(),
                    type = PresetType.Flow,
                    title1 = id.toString()
                ),
                isAlreadyAdded = isAlreadyAdded(id),
                subtitle = flow.artist.name
            )
        )

        // Flow always comes first: with three chart playlists the result holds four items, Flow at
        // index 0 and the charts at 1 to 3.
        list.addAll(chartsToPreset(charts))

        return list
    }

    /**
     * Builds the same Flow item as featuredToPreset, but alone, for the case where the charts list
     * is empty.
     */
    private fun flowToPreset(flow: Track): List<PresetItem> {
        val id = deezerService.connect.currentUser.id

        val list = ArrayList<PresetItem>()

        list.add(
            PresetItem(
                Preset(
                    title = "Flow",
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = flow.album.bigImageUrl ?: "",
                    id = id.toString(),
                    type = PresetType.Flow,
                    title1 = id.toString()
                ),
                isAlreadyAdded = isAlreadyAdded(id),
                subtitle = flow.artist.name
            )
        )

        return list
    }

    /**
     * Artist items have no subtitle and take the artist's name as title.
     */
    private fun artistsToPreset(artists: List<Artist>): List<PresetItem> {
        return artists.map {
            PresetItem(
                preset = Preset(
                    title = it.name,
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = it.mediumImageUrl ?: "",
                    id = it.id.toString(),
                    type = PresetType.Artist,
                    title1 = it.id.toString()
                ),
                isAlreadyAdded = isAlreadyAdded(it.id)
            )
        }
    }

    /**
     * Podcast items use the playlist description as subtitle and the Podcast preset type.
     */
    private fun podcastsToPreset(podcasts: List<Playlist>): List<PresetItem> {
        return podcasts.map {
            PresetItem(
                preset = Preset(
                    title = it.title,
                    musicServiceType = MusicServiceType.Deezer,
                    imageUrl = it.mediumImageUrl ?: "",
                    id = it.id.toString(),
                    type = PresetType.Podcast,
                    title1 = it.id.toString()
                ),
                isAlreadyAdded = isAlreadyAdded(it.id),
                subtitle = it.description
            )
        }
    }

    /**
     * Matching is by string: the Long id is turned into text and compared to each stored preset
     * id, so 12345 matches "12345" but not "012345". The service type is not compared, so an id
     * from another service with the same text also counts as added.
     */
    private fun isAlreadyAdded(id: Long) =
        userPresetsList.any {
            it.id == id.toString()
        }
}
