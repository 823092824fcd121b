/*
 * Extension functions on DeezerConnect that turn Deezer API responses into RxJava Singles of
 * playlists, tracks, radios, albums, podcasts and artists. Each one wraps a blocking requestSync
 * call in Single.defer. As a result, no request is sent until subscription, the network work runs
 * on whichever thread subscribes, and any exception thrown while requesting or parsing reaches the
 * subscriber as an error. Playlist results are built by hand from the response's "data" array into
 * DeezerPlaylist, while the others go through JsonUtils and are filtered by element type.
 */
@file:JvmName("DeezerKt")

package com.garnelix.ue.howhigh.deezer

import com.deezer.sdk.model.Album
import com.deezer.sdk.model.Artist
import com.deezer.sdk.model.Playlist
import com.deezer.sdk.model.Radio
import com.deezer.sdk.model.Track
import com.deezer.sdk.network.connect.DeezerConnect
import com.deezer.sdk.network.request.DeezerRequestFactory
import com.deezer.sdk.network.request.JsonUtils
import com.garnelix.ue.howhigh.model.DeezerPlaylist

import io.reactivex.Single

import org.json.JSONObject

/**
 * Wraps each element of the response's "data" array in a DeezerPlaylist, keeping API order; an
 * empty array yields an empty list. If "data" is missing, optJSONArray returns null and the length
 * call throws, which surfaces as an error.
 */
fun DeezerConnect.requestCurrentUserPlaylists(): Single<List<DeezerPlaylist>> =
    Single.defer {
        val response =
            requestSync(
                DeezerRequestFactory.requestCurrentUserPlaylists()
            )

        val jsonPlaylists =
            JSONObject(response).optJSONArray("data")

        val deezerPlaylists =
            mutableListOf<DeezerPlaylist>()

        for (i in 0 until jsonPlaylists.length()) {
            val playlistJson =
                jsonPlaylists.getJSONObject(i)

            deezerPlaylists.add(
                DeezerPlaylist(
                    playlistJson
                )
            )
        }

        Single.just(deezerPlaylists)
    }

/**
 * Requests one playlist by id and wraps the whole response in a single DeezerPlaylist.
 */
fun DeezerConnect.requestUserPlaylist(playlistId: Long): Single<DeezerPlaylist> =
    Single.defer {
        val response =
            requestSync(
                DeezerRequestFactory.requestPlaylist(playlistId)
            )

        // The response is the playlist object itself, with no "data" array. Invalid JSON makes
        // the JSONObject constructor throw, which reaches the subscriber as an error.
        val deezerPlaylist =
            JSONObject(response)

        Single.just(DeezerPlaylist(deezerPlaylist))
    }

/**
 * JsonUtils decides the result type. A list keeps only its Track elements, so a list of 5 items
 * with 2 non-tracks yields 3 tracks, and any non-list result becomes an error.
 */
fun DeezerConnect.requestPlaylistTracks(playlistId: Long): Single<List<Track>> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestPlaylistTracks(playlistId)
            )
        ).let { json ->
            return@let when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Track>()
                )
                else -> Single.error(Exception("Result is not List<Track>"))
            }
        }
    }

/**
 * Emits only the first Track of the user's flow list. If the list holds no Track, indexing throws
 * inside defer and the subscriber receives that exception as an error.
 */
fun DeezerConnect.requestUserFlowTrack(): Single<Track> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestCurrentUserFlow()
            )
        ).let { json ->
            return@let when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Track>()[0]
                )
                else -> Single.error(Exception("Result is not List<Track>"))
            }
        }
    }

/**
 * Same "data" array parsing as the current user's playlists, applied to the chart playlists
 * response.
 */
fun DeezerConnect.requestUserCharts(): Single<List<DeezerPlaylist>> =
    Single.defer {
        val response =
            requestSync(
                DeezerRequestFactory.requestChartPlaylists()
            )

        val jsonPlaylists =
            JSONObject(response).optJSONArray("data")

        val deezerPlaylists =
            mutableListOf<DeezerPlaylist>()

        for (i in 0 until jsonPlaylists.length()) {
            val playlistJson =
                jsonPlaylists.getJSONObject(i)

            deezerPlaylists.add(
                DeezerPlaylist(
                    playlistJson
                )
            )
        }

        Single.just(deezerPlaylists)
    }

/**
 * Keeps only Radio elements of a list result; anything that is not a list becomes an error.
 */
fun DeezerConnect.requestUserRadios(): Single<List<Radio>> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestCurrentUserRadios()
            )
        ).let { json ->
            when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Radio>()
                )
                else -> Single.error(Exception("Result is not List<Radio>"))
            }
        }
    }

fun DeezerConnect.requestUserAlbums(): Single<List<Album>> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestCurrentUserAlbums()
            )
        ).let { json ->
            when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Album>()
                )
                else -> Single.error(Exception("Result is not List<Album>"))
            }
        }
    }

/**
 * Podcasts arrive as Playlist objects, so only Playlist elements of the list are kept.
 */
fun DeezerConnect.requestUserPodcasts(): Single<List<Playlist>> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestCurrentUserPodcasts()
            )
        ).let { json ->
            when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Playlist>()
                )
                else -> Single.error(Exception("Result is not List<Playlist>"))
            }
        }
    }

fun DeezerConnect.requestUserArtists(): Single<List<Artist>> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestCurrentUserArtists()
            )
        ).let { json ->
            when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Artist>()
                )
                else -> Single.error(Exception("Result is not List<Artist>"))
            }
        }
    }

/**
 * Parsed from the "data" array into DeezerPlaylist like the other playlist results.
 */
fun DeezerConnect.requestUserRecommendedPlaylist(): Single<List<DeezerPlaylist>> =
    Single.defer {
        val response =
            requestSync(
                DeezerRequestFactory.requestCurrentUserRecommendedPlaylists()
            )

        val jsonPlaylists =
            JSONObject(response).optJSONArray("data")

        val deezerPlaylists =
            mutableListOf<DeezerPlaylist>()

        for (i in 0 until jsonPlaylists.length()) {
            val playlistJson =
                jsonPlaylists.getJSONObject(i)

            deezerPlaylists.add(
                DeezerPlaylist(
                    playlistJson
                )
            )
        }

        Single.just(deezerPlaylists)
    }

/**
 * Fetches editorial releases, then makes one extra blocking album-tracks request per album before
 * emitting. For example, 10 releases cost 11 sequential requests.
 */
fun DeezerConnect.requestNewReleases(): Single<List<Album>> =
    Single.defer {
        val response =
            JSONObject(
                requestSync(
                    DeezerRequestFactory.requestEditorialReleases(0L)
                )
            )

        val jsonPlaylists =
            response.optJSONArray("data")

        // Fill in each album's track count from a separate album tracks request
        for (i in 0 until jsonPlaylists.length()) {
            // If the album has no "id", optLong returns 0, and that value is used for the tracks
            // request.
            val albumJson =
                jsonPlaylists.optJSONObject(i)

            // Writes the album's "total" track count into its own JSON as "nb_tracks", replacing
            // any existing value; optInt gives 0 when "total" is missing.
            requestSync(
                DeezerRequestFactory.requestAlbumTracks(albumJson.optLong("id"))
            ).also { trackResponse ->
                albumJson.put("nb_tracks", JSONObject(trackResponse).optInt("total"))
            }
        }

        // The whole response, now carrying the added counts, is turned back into text and
        // deserialized, so the returned Album objects include them.
        JsonUtils.deserializeJson<Any>(
            response.toString()
        ).let { json ->
            return@let when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Album>()
                )
                else -> Single.error(Exception("Result is not List<Album>"))
            }
        }
    }

/**
 * Recommended radios are filtered the same way as the user's own radios.
 */
fun DeezerConnect.requestUserRecommendedRadios(): Single<List<Radio>> =
    Single.defer {
        JsonUtils.deserializeJson<Any>(
            requestSync(
                DeezerRequestFactory.requestCurrentUserRecommendedRadios()
            )
        ).let { json ->
            when (json) {
                is List<*> -> Single.just(
                    json.filterIsInstance<Radio>()
                )
                else -> Single.error(Exception("Result is not List<Radio>"))
            }
        }
    }
