/*
 * Fetches and reshapes music catalog data through an AmazonRequestManager. Every GET goes through
 * processHttpRequest, which parses the body with Gson into an AmazonResponse model. The public
 * methods turn those models into AZPreset lists, TrackContainer pages, title and count pairs, or a
 * recursive stream of navigation nodes. Tokens in a response are keys into its own maps
 * (descriptions, summaries, playables), so most steps are map lookups that skip or fail on missing
 * keys. Relative links are resolved by appending them to the request URL and normalizing the
 * result with Uri.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import android.net.Uri
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.garnelix.ue.boom.core.onetouch.amazon.model.AZPreset
import com.garnelix.ue.boom.core.onetouch.amazon.model.AZTrack
import com.garnelix.ue.boom.core.onetouch.amazon.model.TrackContainer
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.AmazonResponse
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.NavigationNodeSummary
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class AmazonMusicApi(private val requestManager: AmazonRequestManager) : IAmazonApi {

    /**
     * Pairs each category's relative request path with the PresetType given to every preset built
     * from it; the path also serves as the base that playable self links are appended to.
     */
    private enum class CategoryEndPoint(val url: String, val presetType: PresetType) {
        PLAYLISTS("catalog/playlists/", PresetType.Playlist),
        RECENT_PLAYLIST("catalog/playlists/recent/", PresetType.Playlist),
        RECENT_STATIONS("catalog/stations/recent/", PresetType.Radio),
        POPULAR_TRACKS("catalog/popular/tracks/", PresetType.Radio),
        POPULAR_STATIONS("catalog/popular/stations/", PresetType.Radio),
        POPULAR_PLAYLISTS("catalog/popular/playlists/", PresetType.Playlist),
        POPULAR_ALBUMS("catalog/popular/albums/", PresetType.Album),
        STATIONS("catalog/stations/", PresetType.Radio),
        RECOMMENDED_TRACKS("catalog/recs/tracks/", PresetType.Radio),
        RECOMMENDED_STATIONS("catalog/recs/stations/", PresetType.Radio),
        RECOMMENDED_PLAYLISTS("catalog/recs/playlists/", PresetType.Playlist),
        RECOMMENDED_ALBUMS("catalog/recs/albums/", PresetType.Album),
        NEW_TRACKS("catalog/new/tracks/", PresetType.Radio),
        NEW_PLAYLISTS("catalog/new/playlists/", PresetType.Playlist),
        NEW_ALBUMS("catalog/new/albums/", PresetType.Album),
        MY_LIBRARY_PLAYLISTS("library/playlists/", PresetType.Playlist),
        MY_LIBRARY_ALBUMS("library/albums/", PresetType.Album),
    }

    /**
     * Shared parser for both successful bodies and error bodies.
     */
    private val gson = Gson()

    override fun terminateConflict(playbackEventCollectorUri: String): Completable {
        // The suffix is appended directly, so the collector URI must end with a slash for the path
        // to stay well formed.
        return requestManager.post("$playbackEventCollectorUri" + "terminate/true/", 0)
            // an IllegalStateException is treated as a successful empty response
            .onErrorResumeNext {
                if (it is IllegalStateException)
                    Single.just(JsonParser.parseString("{}").asJsonObject)
                else
                    Single.error(it)
            }
            .ignoreElement()
    }

    /**
     * On failure the error is cast to ANError and its body is parsed as a normal response. The
     * response's result names the entry in generalErrorReports. If the map or that entry is
     * missing, the !! throws and the Single fails.
     */
    override fun getUpsellBannerReport(): Single<GeneralErrorReport> {
        return processHttpRequest<AmazonResponse>("upsell-banner/")
            .onErrorReturn { gson.fromJson((it as ANError).errorBody, AmazonResponse::class.java) }
            .map {
                it.generalErrorReports?.get(it.result)!!
            }
    }

    /**
     * Walks the navigation tree depth first from url and emits every non-playable node found.
     * Recursion stops wherever getNodes completes empty, which happens when a level has no such
     * nodes or its request fails.
     */
    fun fetchEndPoints(url: String): Observable<NavigationNodeSummary> {
        Timber.d("Fetch endpoint $url")
        return getNodes(url)
            .flattenAsObservable { it }
            .map {
                // Child URL is the parent URL plus the node's description, e.g. "catalog/" and
                // "pop/" give "catalog/pop/".
                it.endPointUrl = url + it.description
                it
            }
            .filter { !(url == it.description || url == url + it.description) }
            // emits the nodes themselves plus every node found below them
            .compose { observable: Observable<NavigationNodeSummary> ->
                observable.mergeWith(observable.flatMap { fetchEndPoints(it.endPointUrl) })
            }
            .doOnNext { Timber.d("Node visited ${it.title}") }
    }

    /**
     * Resolves each description's item tokens to item descriptions, then to node summaries. Only
     * summaries with an empty playable are kept, so leaves are left out. Unknown tokens are
     * dropped. An empty result or any error completes the Maybe without a value.
     */
    private fun getNodes(url: String): Maybe<List<NavigationNodeSummary>> {
        return processHttpRequest<AmazonResponse>(url)
            .map<List<NavigationNodeSummary>> {
                val result = arrayListOf<NavigationNodeSummary>()
                it.navigationNodeDescriptions
                    .values
                    .forEach { description ->
                        result.addAll(
                            description
                                .items
                                .mapNotNull { id ->
                                    it.itemDescriptions[id]
                                }
                                .mapNotNull { description ->
                                    it.navigationNodeSummaries[description.navigationNodeSummary]
                                }
                                .filter { it.playable.isEmpty() }
                        )
                    }
                result
            }
            .filter { !it.isEmpty() }
            .onErrorComplete()
    }

    /**
     * Issues a GET on the default empty URL; completes only if the request and the parse succeed.
     */
    override fun checkToken(): Completable {
        return processHttpRequest<AmazonResponse>()
            .ignoreElement()
    }

    /**
     * Each category getter from here to getMyLibraryAlbums only forwards its CategoryEndPoint to
     * the private getPresets.
     */
    override fun getPlaylists(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.PLAYLISTS)
    }

    override fun getRecentPlaylists(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.RECENT_PLAYLIST)
    }

    override fun getRecentStations(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.RECENT_STATIONS)
    }

    override fun getPopularTracks(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.POPULAR_TRACKS)
    }

    override fun getPopularStations(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.POPULAR_STATIONS)
    }

    override fun getPopularPlaylists(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.POPULAR_PLAYLISTS)
    }

    override fun getPopularAlbums(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.POPULAR_ALBUMS)
    }

    override fun getStations(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.STATIONS)
    }

    override fun getRecommendedTracks(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.RECOMMENDED_TRACKS)
    }

    override fun getRecommendedStations(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.RECOMMENDED_STATIONS)
    }

    override fun getRecommendedPlaylists(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.RECOMMENDED_PLAYLISTS)
    }

    override fun getRecommendedAlbums(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.RECOMMENDED_ALBUMS)
    }

    override fun getNewTracks(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.NEW_TRACKS)
    }

    override fun getNewPlaylists(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.NEW_PLAYLISTS)
    }

    override fun getNewAlbums(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.NEW_ALBUMS)
    }

    override fun getMyLibraryPlaylists(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.MY_LIBRARY_PLAYLISTS)
    }

    override fun getMyLibraryAlbums(): Single<List<AZPreset>> {
        return getPresets(CategoryEndPoint.MY_LIBRARY_ALBUMS)
    }

    override fun getTracks(presetUri: String): Single<TrackContainer> {
        // A response whose result is "generalErrorReports" is turned into an ANError with status
        // 409 and the raw body, so the Single fails instead of mapping an empty page.
        return processHttpRequest<AmazonResponse>(presetUri) { response, report ->
            if (report.result == "generalErrorReports") {
                val e = ANError()
                e.setErrorBody(response)
                e.errorCode = 409
                throw e
            }
        }
            .map { response ->
                val tracks = (response.trackDefinitions ?: emptyMap())
                    .map {
                        // The playback event collector comes from the first track instance that
                        // points at this definition, or null if none does. The error report is
                        // looked up by the definition's own key.
                        AZTrack(
                            it.value.title,
                            it.value.image,
                            it.value.artist,
                            it.value.duration,
                            it.value.audio,
                            response.trackInstances?.values?.firstOrNull { ti -> ti.trackDefinition == it.key }?.playbackEventCollector,
                            response.generalErrorReports?.get(it.value.errorReportKey),
                            it.value.isExplicit
                        )
                    }

                // Only the first chunk description's next pointer is used. Both URIs are reduced
                // to their paths before joining, so scheme, host and query are dropped, e.g. "/a/"
                // and "next/" give "/a/next/". With no pointer, next is null.
                val next = response.trackContainerChunkDescriptions
                    ?.values
                    ?.firstOrNull()
                    ?.nextTrackPointer
                    ?.chunk
                    ?.let {
                        buildAbsoluteUri(presetUri.getUriPath(), it.getUriPath())
                    }

                TrackContainer(
                    tracks,
                    presetUri,
                    next
                )
            }
    }

    /**
     * Counts only the definitions in the page at presetUri, not in the pages linked through next.
     */
    override fun loadTrackCount(presetUri: String): Single<Int> {
        return getTracks(presetUri).map { it.tracks.size }
    }

    override fun getPresetInfo(presetUri: String): Single<Pair<String, Int>> {
        // Tries the navigation node summary named by the result's description first, counting
        // trackDefinitions. Otherwise it falls back to the chunk description keyed by result,
        // counting its trackInstances. If neither matches, it fails with an exception.
        return processHttpRequest<AmazonResponse>(presetUri)
            .map { response ->
                response.navigationNodeSummaries?.let { navigationNodeSummaries ->
                    navigationNodeSummaries[
                            response.navigationNodeDescriptions[response.result]?.summary
                    ]?.let {
                        return@map Pair(
                            it.title,
                            response.trackDefinitions?.size ?: 0
                        )
                    }
                }

                response
                    .trackContainerChunkDescriptions
                    ?.get(response.result)
                    ?.let {
                        return@map Pair(
                            it.title,
                            it.trackInstances?.size ?: 0
                        )
                    }

                throw Exception("Parse node description failed")
            }
    }

    private fun getPresets(request: CategoryEndPoint): Single<List<AZPreset>> {
        return getPresets(request.url, request.presetType)
    }

    /**
     * The description keyed by the response's result drives the output. If it is missing, the
     * lambda yields null, which RxJava rejects in map, so the Single fails.
     */
    fun getPresets(url: String, presetType: PresetType): Single<List<AZPreset>> {
        return processHttpRequest<AmazonResponse>(url)
            .map { response ->
                val description = response.navigationNodeDescriptions[response.result]
                description?.let {
                    // Preset for the node itself, built from its own playable. It is left null
                    // when the summary or playable lookup misses.
                    var summaryPreset: AZPreset? = null

                    response.navigationNodeSummaries[description.summary]
                        ?.let { navigationNodeSummary ->
                            response.playables[navigationNodeSummary.playable]
                                ?.let {
                                    val uri = buildAbsoluteUri(url, it.self)

                                    summaryPreset = AZPreset(
                                        Preset(
                                            navigationNodeSummary.title,
                                            MusicServiceType.Amazon,
                                            description.imageUri,
                                            uri,
                                            presetType,
                                            uri,
                                            navigationNodeSummary.itemsCount
                                        ),
                                        it.isExplicit
                                    )
                                }
                        }

                    // One preset per item whose playable token resolves. The item count comes from
                    // the item's node summary, or 0 when that lookup misses.
                    description.let {
                        it.items
                            .mapNotNull { token -> response.itemDescriptions[token] }
                            .mapNotNull { item ->
                                item.playable
                                    .let { playableToken -> response.playables[playableToken] }
                                    ?.let { playable ->
                                        val uri = buildAbsoluteUri(url, playable.self)
                                        AZPreset(
                                            Preset(
                                                item.itemLabel,
                                                MusicServiceType.Amazon,
                                                item.imageUri,
                                                uri,
                                                presetType,
                                                uri,
                                                item.navigationNodeSummary
                                                    .let { summaryToken -> response.navigationNodeSummaries[summaryToken] }
                                                    ?.itemsCount ?: 0
                                            ),
                                            playable.isExplicit
                                        )
                                    }
                            }
                    }.toMutableList().apply {
                        // The node's own preset goes first unless an item already has the same
                        // uri, which avoids a duplicate entry.
                        summaryPreset?.apply { if (none { it.preset.uri == preset.uri }) add(0, this) }
                    }
                }
            }
    }

    /**
     * Plain concatenation with no separator added, e.g. "catalog/playlists/" and "abc/" give
     * "catalog/playlists/abc/"; normalizeScheme only lowercases the scheme.
     */
    private fun buildAbsoluteUri(base: String, self: String): String =
        Uri.parse("$base$self")
            .normalizeScheme()
            .toString()

    /**
     * Returns "" when the parsed string has no path component.
     */
    private fun String.getUriPath() = Uri.parse(this)
        .normalizeScheme()
        .path ?: ""

    /**
     * The reified T gives Gson a concrete class. The optional callback receives the raw body and
     * the parsed object, and anything it throws turns the Single into an error. Errors are logged
     * and still passed downstream.
     */
    private inline fun <reified T : Any> processHttpRequest(
        url: String = "",
        tokenRetryCount: Int = 1,
        noinline doOnSuccessConverted: ((String, T) -> Unit)? = null
    ): Single<T> = requestManager.get(url, tokenRetryCount)
        .map {
            val result = gson.fromJson(it, T::class.java)
            // Runs after parsing and before emission, so the callback can reject a response that
            // parsed successfully.
            doOnSuccessConverted?.invoke(it.toString(), result)
            result
        }
        .doOnError { Timber.e(it, "http request error") }

}
