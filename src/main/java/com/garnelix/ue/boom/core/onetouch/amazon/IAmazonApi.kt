/*
 * Declares the Amazon catalogue requests as RxJava streams. Station, playlist, album and track
 * listings come back as Single<List<AZPreset>>, and the other calls return a preset's tracks, an
 * upsell report, conflict termination, a token check and preset details. Every method except
 * checkToken has a default that fails with an exception reading "Request not supported". An
 * implementation therefore overrides only the requests it serves, and callers must handle that
 * error for the rest.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.garnelix.ue.boom.core.onetouch.amazon.model.AZPreset
import com.garnelix.ue.boom.core.onetouch.amazon.model.TrackContainer
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import io.reactivex.Completable
import io.reactivex.Single

interface IAmazonApi {

    /**
     * Each default emits its error when the Single is subscribed, not when the method is called.
     */
    fun getRecommendedStations(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getRecentStations(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getPopularStations(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getStations(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getMyLibraryPlaylists() : Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getRecentPlaylists(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getRecommendedPlaylists(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getNewPlaylists(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getPopularPlaylists() : Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getPlaylists() : Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getMyLibraryAlbums(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getRecommendedAlbums(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getNewAlbums(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getPopularAlbums(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getRecommendedTracks(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getNewTracks(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    fun getPopularTracks(): Single<List<AZPreset>> = Single.error(Exception("Request not supported"))
    /**
     * Unlike the listing requests, this one is scoped to a single preset id and returns a
     * TrackContainer.
     */
    fun getTracks(presetId: String): Single<TrackContainer> = Single.error(Exception("Request not supported"))
    fun getUpsellBannerReport(): Single<GeneralErrorReport> = Single.error(Exception("Request not supported"))

    fun terminateConflict(playbackEventCollectorUri: String): Completable = Completable.error(Exception("Request not supported"))

    /**
     * This is the only member without a default, so even an implementation that serves no
     * catalogue request must supply it.
     */
    fun checkToken(): Completable

    fun getPresetInfo(presetUri: String): Single<Pair<String, Int>> = Single.error(Exception("Request not supported"))

    /**
     * This also fails by default, so a caller counting tracks must expect the unsupported error
     * when it is not overridden.
     */
    fun loadTrackCount(presetUri: String): Single<Int> = Single.error(Exception("Request not supported"))

}
