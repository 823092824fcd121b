/*
 * Builds a stream of music categories for Amazon, each a list of preset items marked with whether
 * the user's preset list already holds the same id. In sandbox mode it asks the API for category
 * endpoints and loads each one as a featured playlist category. Otherwise it merges fourteen fixed
 * catalog requests, each subscribed on the io scheduler, so categories are emitted in the order
 * their requests finish rather than the order written.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.garnelix.ue.boom.core.onetouch.amazon.model.AZPreset
import com.garnelix.ue.boom.core.onetouch.common.IMusicCategoryProvider
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategoryType
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import com.garnelix.ue.boom.core.onetouch.common.skipError

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AmazonMusicCategoryProvider(
    private val userPresetsList: List<Preset>,
    private val amazonService: AmazonService
) : IMusicCategoryProvider {

    private val countInCategory = 10

    /**
     * The sandbox flag is read when this is called, so changing it later does not alter a Flowable
     * that has already been returned.
     */
    override fun execute(): Flowable<MusicCategory> {
        return if (amazonService.isSandboxEnabled) {
            sandboxCategories()
        } else {
            // The already complete Completable simply hands over to the first Maybe, and the first
            // mergeWith turns that Maybe into a Flowable. Each later mergeWith adds one more Maybe
            // source, giving at most one category per request and at most fourteen in all.
            Completable.complete()
                .andThen(
                    toMusicCategory(
                        amazonService.api.getMyLibraryPlaylists(),
                        MusicCategoryType.MY_LIBRARY_PLAYLISTS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getMyLibraryAlbums(),
                        MusicCategoryType.MY_LIBRARY_ALBUMS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getRecentStations(),
                        MusicCategoryType.RECENT_STATIONS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getRecentPlaylists(),
                        MusicCategoryType.RECENT_PLAYLISTS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getPlaylists(),
                        MusicCategoryType.PLAYLISTS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getRecommendedPlaylists(),
                        MusicCategoryType.REC_PLAYLISTS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getRecommendedAlbums(),
                        MusicCategoryType.REC_ALBUMS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getRecommendedStations(),
                        MusicCategoryType.REC_STATIONS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getPopularPlaylists(),
                        MusicCategoryType.POPULAR_PLAYLISTS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getPopularAlbums(),
                        MusicCategoryType.POPULAR_ALBUMS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getPopularStations(),
                        MusicCategoryType.POPULAR_STATIONS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getNewPlaylists(),
                        MusicCategoryType.NEW_PLAYLISTS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getNewAlbums(),
                        MusicCategoryType.NEW_ALBUMS
                    )
                )
                .mergeWith(
                    toMusicCategory(
                        amazonService.api.getStations(),
                        MusicCategoryType.STATIONS
                    )
                )
        }
    }


    /**
     * If the api is not an AmazonMusicApi, the safe cast yields null and the result is an empty
     * Flowable, so no categories are emitted.
     */
    private fun sandboxCategories(): Flowable<MusicCategory> {
        val sandboxApi = amazonService.api as? AmazonMusicApi

        // Each endpoint node from fetchEndPoints becomes at most one category. onErrorComplete
        // turns a failed getPresets call into an empty result, so that endpoint is skipped and the
        // rest of the stream goes on.
        return sandboxApi
            ?.fetchEndPoints("sandbox/")
            ?.toFlowable(BackpressureStrategy.BUFFER)
            ?.flatMapMaybe { categoryNode ->
                sandboxApi
                    .getPresets(categoryNode.endPointUrl, PresetType.Playlist)
                    .toMaybe()
                    .map {
                        // Every sandbox category has the FEATURED type, so customName, taken from
                        // the endpoint title, is what tells them apart.
                        MusicCategory(
                            MusicCategoryType.FEATURED,
                            it.map { preset -> preset.toPresetItem() }
                        ).apply { customName = categoryNode.title }
                    }
                    .onErrorComplete()
            }
            ?.subscribeOn(Schedulers.io())
            ?: Flowable.empty()
    }

    /**
     * Turns one catalog request into at most one category of the given type. It returns a Maybe so
     * that execute can merge it with the others, and subscribeOn moves the request onto the io
     * scheduler.
     */
    private fun toMusicCategory(
        source: Single<List<AZPreset>>,
        type: MusicCategoryType
    ): Maybe<MusicCategory> {

        return source
            .map { presets ->
                MusicCategory(
                    type,
                    presets.map {
                        it.toPresetItem()
                    }
                )
            }
            .skipError()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Every item starts in PlaybackState.None, carries the fixed source label "Amazon Music" and
     * copies the preset's explicit flag.
     */
    private fun AZPreset.toPresetItem() =
        PresetItem(preset, PresetItem.PlaybackState.None, isAlreadyAdded(preset.id), "Amazon Music", isExplicit)

    /**
     * Scans userPresetsList linearly for an exact id match and returns false for an empty list.
     * The list is fixed at construction, so presets the user adds afterwards are not reflected
     * until a new provider is built.
     */
    private fun isAlreadyAdded(id: String): Boolean {
        for (item in userPresetsList) {
            if (item.id == id) {
                return true
            }
        }
        return false
    }

}
