/*
 * Adapts blocking Deezer SDK calls into RxJava Singles, with one extension function on
 * DeezerConnect per endpoint. Each function wraps requestSync in Single.defer, so no request is
 * sent until something subscribes, and the request runs on the subscribing thread or scheduler.
 * Any exception thrown while requesting or parsing reaches the subscriber through onError.
 * Responses become models in one of two ways: the "data" array is read directly into
 * DeezerPlaylist objects, or the text is passed to JsonUtils.deserializeJson and only list
 * elements of the expected type are kept. requestNewReleases is the only function that sends more
 * than one request per subscription.
 */
package com.garnelix.ue.boom.core.onetouch.deezer

import com.deezer.sdk.model.Album
import com.deezer.sdk.model.Artist
import com.deezer.sdk.model.Playlist
import com.deezer.sdk.model.Radio
import com.deezer.sdk.model.Track
import com.deezer.sdk.network.connect.DeezerConnect
import com.deezer.sdk.network.request.DeezerRequestFactory
import com.deezer.sdk.network.request.JsonUtils
import io.reactivex.Single
import org.json.JSONObject

fun DeezerConnect.requestCurrentUserPlaylists(): Single<List<DeezerPlaylist>> {
    // If "data" is missing, optJSONArray yields null and data.length() throws inside defer. The
    // Single then emits an error rather than an empty list.
    return Single.defer<List<DeezerPlaylist>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserPlaylists())
        val organizedJSON = JSONObject(json)
        val data = organizedJSON.optJSONArray("data")
        return@defer Single.just(List<DeezerPlaylist>(data.length()) {
            DeezerPlaylist(data.getJSONObject(it))
        })
    }
}

fun DeezerConnect.requestPlaylist(playlistId: Long): Single<DeezerPlaylist> {
    return Single.defer<DeezerPlaylist> {
        val json = requestSync(DeezerRequestFactory.requestPlaylist(playlistId))
        // The whole response object, with no "data" wrapper, is parsed as one playlist.
        val organizedJSON = JSONObject(json)

        return@defer Single.just(DeezerPlaylist(organizedJSON))
    }
}

fun DeezerConnect.requestAlbum(playlistId: Long): Single<com.deezer.sdk.model.Album> {
    return Single.defer<com.deezer.sdk.model.Album> {
        // The id argument is passed to requestAlbum, so it must be an album id.
        val json = requestSync(DeezerRequestFactory.requestAlbum(playlistId))
        val organizedJSON = JSONObject(json)

        return@defer Single.just(com.deezer.sdk.model.Album(organizedJSON))
    }
}

fun DeezerConnect.requestArtist(playlistId: Long): Single<Artist> {
    return Single.defer<Artist> {
        val json = requestSync(DeezerRequestFactory.requestArtist(playlistId))
        val organizedJSON = JSONObject(json)

        return@defer Single.just(Artist(organizedJSON))
    }
}

fun DeezerConnect.requestRadio(playlistId: Long): Single<Radio> {
    return Single.defer<Radio> {
        val json = requestSync(DeezerRequestFactory.requestRadio(playlistId))
        val organizedJSON = JSONObject(json)

        return@defer Single.just(Radio(organizedJSON))
    }
}

fun DeezerConnect.requestPlaylistTracks(playlistId: Long): Single<List<Track>> {
    return Single.defer<List<Track>> {
        val json = requestSync(DeezerRequestFactory.requestPlaylistTracks(playlistId))
        // deserializeJson decides the model types. filterIsInstance keeps only Track elements, so
        // other element types are dropped silently, and a list with no tracks gives an empty list
        // rather than an error.
        val result = JsonUtils.deserializeJson(json)
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Track>())
        } else {
            // Any result that is not a list, such as a single object, fails the Single with this
            // message.
            Single.error(Exception("Result is not List<Track>"))
        }
    }
}

fun DeezerConnect.requestUserFlowTrack(): Single<Track> {
    return Single.defer<Track> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserFlow())
        val result = JsonUtils.deserializeJson(json)
        if (result is List<*>) {
            // Only the first flow track is returned. On an empty list, [0] throws
            // IndexOutOfBoundsException, which defer turns into an error.
            Single.just(result.filterIsInstance<Track>()[0])
        } else {
            Single.error(Exception("Result is not List<Track>"))
        }
    }
}

fun DeezerConnect.requestUserCharts(): Single<List<DeezerPlaylist>> {
    return Single.defer<List<DeezerPlaylist>> {
        // Same parsing as requestCurrentUserPlaylists, applied to the chart playlists response.
        val json = requestSync(DeezerRequestFactory.requestChartPlaylists())
        val organizedJSON = JSONObject(json)
        val data = organizedJSON.optJSONArray("data")
        return@defer Single.just(List<DeezerPlaylist>(data.length()) {
            DeezerPlaylist(data.getJSONObject(it))
        })
    }
}

fun DeezerConnect.requestUserRadios(): Single<List<Radio>> {
    return Single.defer<List<Radio>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserRadios())
        val result = JsonUtils.deserializeJson(json)
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Radio>())
        } else {
            Single.error(Exception("Result is not List<Radio>"))
        }
    }
}

fun DeezerConnect.requestUserAlbums(): Single<List<Album>> {
    return Single.defer<List<Album>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserAlbums())
        val result = JsonUtils.deserializeJson(json)
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Album>())
        } else {
            Single.error(Exception("Result is not List<Album>"))
        }
    }
}

fun DeezerConnect.requestUserPodcasts(): Single<List<Playlist>> {
    return Single.defer<List<Playlist>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserPodcasts())
        val result = JsonUtils.deserializeJson(json)
        // Podcasts are kept only if they deserialize to Playlist instances; elements of any other
        // type are filtered out.
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Playlist>())
        } else {
            Single.error(Exception("Result is not List<Playlist>"))
        }
    }
}

fun DeezerConnect.requestUserArtists(): Single<List<Artist>> {
    return Single.defer<List<Artist>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserArtists())
        val result = JsonUtils.deserializeJson(json)
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Artist>())
        } else {
            Single.error(Exception("Result is not List<Artist>"))
        }
    }
}

fun DeezerConnect.requestUserRecommendedPlaylist(): Single<List<DeezerPlaylist>> {
    return Single.defer<List<DeezerPlaylist>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserRecommendedPlaylists())
        val organizedJSON = JSONObject(json)
        val data = organizedJSON.optJSONArray("data")
        return@defer Single.just(List<DeezerPlaylist>(data.length()) {
            DeezerPlaylist(data.getJSONObject(it))
        })
    }
}

fun DeezerConnect.requestNewReleases(): Single<List<Album>> {
    return Single.defer<List<Album>> {
        // Offset 0L is passed, so only the first page of editorial releases is read.
        val json = requestSync(DeezerRequestFactory.requestEditorialReleases(0L))
        val organizedJSON = JSONObject(json)

        // Each album's track count is fetched separately and stored as "nb_tracks" before deserializing
        val data = organizedJSON.optJSONArray("data")
        // Sends one extra blocking request per album, in sequence. With 3 albums, a subscription
        // sends 4 requests, and a failure on any of them errors the whole Single.
        for (i in 0 until data.length()) {
            val dataObj = data.optJSONObject(i)

            // optLong falls back to 0 when an album has no id. A null entry from optJSONObject
            // would throw here.
            val tracksJSON = requestSync(DeezerRequestFactory.requestAlbumTracks(dataObj.optLong("id")))
            // optInt gives 0 when "total" is absent, so such albums get nb_tracks = 0.
            val tracksCount = JSONObject(tracksJSON).optInt("total")
            dataObj.put("nb_tracks", tracksCount)
        }

        // The edited tree is serialized again so that deserializeJson sees the added nb_tracks
        // fields.
        val result = JsonUtils.deserializeJson(organizedJSON.toString())
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Album>())
        } else {
            Single.error(Exception("Result is not List<Album>"))
        }
    }
}

fun DeezerConnect.requestUserRecommendedRadios(): Single<List<Radio>> {
    return Single.defer<List<Radio>> {
        val json = requestSync(DeezerRequestFactory.requestCurrentUserRecommendedRadios())
        // Same list check and type filter as requestUserRadios, applied to the recommended radios
        // response.
        val result = JsonUtils.deserializeJson(json)
        if (result is List<*>) {
            Single.just(result.filterIsInstance<Radio>())
        } else {
            Single.error(Exception("Result is not List<Radio>"))
        }
    }
}
