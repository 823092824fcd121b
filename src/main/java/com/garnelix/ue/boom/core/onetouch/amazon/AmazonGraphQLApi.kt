/*
 * Fetches album lists and single-album track lists from a GraphQL music catalog and converts them
 * into the app's preset and track models. Every public call goes through processHttpRequest, which
 * sends the query through the injected request manager, turns a response without data into an
 * ApolloException, and otherwise applies a mapper for that query. The list and track calls then
 * take the one emitted value with singleOrError, so a stream that completes empty or emits more
 * than once fails. Albums become Preset objects wrapped in AZPreset, and tracks become AZTrack
 * objects inside a TrackContainer.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.exception.ApolloException
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.CatalogAlbumQuery
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.NewCatalogAlbumsQuery
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.PopularCatalogAlbumsQuery
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.RecommendedCatalogAlbumsQuery
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.fragment.Albums
import com.garnelix.ue.boom.core.onetouch.amazon.graphql.fragment.Track
import com.garnelix.ue.boom.core.onetouch.amazon.model.AZPreset
import com.garnelix.ue.boom.core.onetouch.amazon.model.AZTrack
import com.garnelix.ue.boom.core.onetouch.amazon.model.TrackContainer
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.TrackDefinition
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class AmazonGraphQLApi(private val requestManager: ApolloRequestManager) : IAmazonApi {

    // An empty album query only checks that the request with the current token succeeds
    override fun checkToken(): Completable =
        processHttpRequest(CatalogAlbumQuery("", 0), {}).ignoreElements()

    /**
     * The three album-list calls share one shape and differ only in the query class and the
     * response field passed to mapToPresetList.
     */
    override fun getPopularAlbums(): Single<List<AZPreset>> =
        processHttpRequest(PopularCatalogAlbumsQuery(100),
            { mapToPresetList(it.popularCatalogAlbums().fragments().albums()) }).singleOrError()

    override fun getNewAlbums(): Single<List<AZPreset>> =
        processHttpRequest(NewCatalogAlbumsQuery(100),
            { mapToPresetList(it.newCatalogAlbums().fragments().albums()) }).singleOrError()

    override fun getRecommendedAlbums(): Single<List<AZPreset>> =
        processHttpRequest(RecommendedCatalogAlbumsQuery(100),
            { mapToPresetList(it.recommendedCatalogAlbums().fragments().albums()) }).singleOrError()

    /**
     * The result is wrapped with an empty string and null for the other TrackContainer arguments.
     */
    override fun getTracks(presetId: String): Single<TrackContainer> =
        processHttpRequest(
            CatalogAlbumQuery(presetId, 500),
            { it.catalogAlbum().catalogTracks().fragments().tracks().nodes().map { it.fragments().track() }.map { it.toAZTrack() } }
        ).singleOrError().map { TrackContainer(it, "", null) }

    /**
     * Only the title, the first listed artist's name and the audio URL come from the track, and
     * the other fields get fixed empty, zero, null or false values. first() throws when a track
     * lists no artist, and that error ends the getTracks stream.
     */
    private fun Track.toAZTrack(): AZTrack {
        return AZTrack(
            title(),
            "",
            catalogArtists().nodes().first().name(),
            0,
            TrackDefinition.Audio(null, null, audio().url()),
            null,
            null,
            false
        )
    }

    /**
     * Null album nodes are dropped. The album id fills both uri and id, and tracksCount is the
     * number of track nodes returned with the album.
     */
    private fun mapToPresetList(albums: Albums): List<AZPreset> = albums
        .nodes()
        .filterNotNull()
        .map { it.fragments().album() }
        .map {
            Preset(
                name = it.title(),
                serviceType = MusicServiceType.Amazon,
                imageURL = it.imageUrl(),
                uri = it.id(),
                type = PresetType.Album,
                id = it.id(),
                tracksCount = it.catalogTracks().nodes().size
            )
        }.map { AZPreset(it) }

    /**
     * tokenRetryCount is passed unchanged to requestManager.request, and every caller in this
     * class uses the default 0.
     */
    private fun <D : Operation.Data, T : Operation.Data, V : Operation.Variables, P> processHttpRequest(
        query: Query<D, T, V>,
        mapper: (response: T) -> P,
        tokenRetryCount: Int = 0
    ): Observable<P> {
        return requestManager.request(query, tokenRetryCount).flatMap {
            // A response whose data() is null becomes an error instead of reaching the mapper, so
            // mappers can read data fields directly. An exception thrown by a mapper inside
            // flatMap also reaches the subscriber as an error.
            it.data()?.let { data ->
                Observable.just(mapper(data))
            } ?: run {
                Observable.error(ApolloException("Data is null"))
            }
        }
    }

}
