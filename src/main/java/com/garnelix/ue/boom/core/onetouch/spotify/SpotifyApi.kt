/*
 * Adds Rx-wrapped helpers to the SpotifyApi client that list featured, category, user, followed
 * and top content, new releases and saved albums, and that exchange or refresh OAuth tokens
 * through a direct HTTP form POST. Each helper does its blocking work lazily inside defer or
 * fromCallable, so nothing runs until subscription and any thrown exception reaches the subscriber
 * as an error. No scheduler is set here, so the caller decides which thread the blocking calls
 * use.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.onetouch.spotify.model.AccessTokenResponse

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Locale

import kaaes.spotify.webapi.android.SpotifyApi
import kaaes.spotify.webapi.android.models.Album
import kaaes.spotify.webapi.android.models.Artist
import kaaes.spotify.webapi.android.models.Category
import kaaes.spotify.webapi.android.models.PlaylistSimple
import kaaes.spotify.webapi.android.models.SavedAlbum

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The call runs on subscribe, and a null items list becomes an error signal instead of a null
 * emission, which Single.just would reject.
 */
fun SpotifyApi.requestFeaturedPlaylist(): Single<List<PlaylistSimple>> {
    return Single.defer {
        val featuredPlaylist = this.service.featuredPlaylists.playlists.items
        if (featuredPlaylist != null) {
            Single.just(featuredPlaylist)
        } else {
            Single.error(Exception("requestFeaturedPlaylist failed"))
        }
    }
}

fun SpotifyApi.getCategories(limit: Int = 50): Observable<List<Category>> {
    return Observable.defer {
        val locale = Locale.getDefault()
        // The locale is read on each subscription, so a device set to French in France sends
        // locale fr_FR with limit 50 by default.
        val options = mapOf<String, Any>(
            "locale" to locale.toString(),
            "limit" to limit
        )
        Observable.just(this.service.getCategories(options).categories.items)
    }
}

/**
 * Looks up playlists by raw category id with no extra query options; getCategoryPlaylist does the
 * same starting from a Category object.
 */
fun SpotifyApi.getCategoryPlaylistById(id: String): Single<List<PlaylistSimple>> {
    return Single.fromCallable {
        this.service.getPlaylistsForCategory(id, emptyMap()).playlists.items
    }
}

fun SpotifyApi.getCategoryPlaylist(category: Category): Single<List<PlaylistSimple>> {
    return Single.fromCallable {
        this.service.getPlaylistsForCategory(category.id, emptyMap()).playlists.items
    }
}

/**
 * Applies the same null-to-error pattern to the current user's own playlists.
 */
fun SpotifyApi.requestCurrentUserPlaylist(): Single<List<PlaylistSimple>> {
    return Single.defer {
        val featuredPlaylist = this.service.myPlaylists.items
        if (featuredPlaylist != null) {
            Single.just(featuredPlaylist)
        } else {
            Single.error(Exception("requestFeaturedPlaylist failed"))
        }
    }
}

fun SpotifyApi.requestCurrentUserArtists(): Single<List<Artist>> {
    return Single.defer {
        val result = this.service.followedArtists.artists.items
        if (result != null) {
            Single.just(result)
        } else {
            Single.error(Exception("requestFeaturedPlaylist failed"))
        }
    }
}

fun SpotifyApi.requestTopArtists(): Single<List<Artist>> {
    return Single.defer {
        val result = this.service.topArtists.items
        if (result != null) {
            Single.just(result)
        } else {
            Single.error(Exception("requestFeaturedPlaylist failed"))
        }
    }
}

/**
 * Makes two requests: the new-releases call yields simplified albums, whose ids are then joined by
 * commas and fetched as full albums, so ids a1 and b2 become getAlbums("a1,b2"). The emitted list
 * comes from that second response.
 */
fun SpotifyApi.requestNewReleases(): Single<List<Album>> {
    return Single.defer {
        val result = this.service.newReleases.albums.items
        if (result != null) {
            val ids = result.joinToString(",") { it.id }
            Single.just(this.service.getAlbums(ids).albums)
        } else {
            Single.error(Exception("requestFeaturedPlaylist failed"))
        }
    }
}

/**
 * Emits the SavedAlbum wrappers as returned, without the second fetch that new releases use.
 */
fun SpotifyApi.requestMyAlbums(): Single<List<SavedAlbum>> {
    return Single.defer {
        val result = this.service.mySavedAlbums.items
        if (result != null) {
            Single.just(result)
        } else {
            Single.error(Exception("requestFeaturedPlaylist failed"))
        }
    }
}

/**
 * Exchanges an authorization code for tokens using the PKCE code_verifier, posting the form
 * synchronously once subscribed.
 */
fun SpotifyApi.getAccessToken(
    clientID: String,
    codeVerifier: String,
    redirectURI: String,
    requestCode: String
): Single<AccessTokenResponse> {
    return Single.fromCallable {
        val client = OkHttpClient.Builder()
            .build()

        val formBody = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", requestCode)
            .add("redirect_uri", redirectURI)
            .add("client_id", clientID)
            .add("code_verifier", codeVerifier)
            .build()

        // The web.service.url system property can override the token endpoint base, and that base
        // must end with a slash because api/token is appended directly.
        val url = (System.getProperty("web.service.url", "https://accounts.spotify.com/") + "api/token").toHttpUrl()

        val request: Request = Request.Builder()
            .url(url)
            .post(formBody)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .build()
        val call = client.newCall(request)

        val accessToken: AccessTokenResponse
        // execute blocks the subscribing thread until the server answers, and a network failure
        // throws and surfaces as the Single's error.
        val response: okhttp3.Response = call.execute()
        // A status outside 2xx throws with the HTTP reason phrase, while a 2xx body is parsed by
        // Gson into AccessTokenResponse.
        if (response.isSuccessful) {
            val gson = Gson()
            accessToken =
                gson.fromJson(response.body?.string(), object : TypeToken<AccessTokenResponse>() {}.type)
        } else
            throw Exception(response.message)
        accessToken
    }
}

/**
 * Follows the same request flow as getAccessToken but uses the refresh_token grant, trading a
 * stored refresh token for a new AccessTokenResponse.
 */
fun SpotifyApi.refreshToken(clientID: String, refreshToken: String):
        Single<AccessTokenResponse> {
    return Single.fromCallable {
        val client = OkHttpClient.Builder()
            .build()

        val formBody = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", refreshToken)
            .add("client_id", clientID)
            .build()

        val url = (System.getProperty("web.service.url", "https://accounts.spotify.com/") + "api/token").toHttpUrl()

        val request: Request = Request.Builder()
            .url(url)
            .post(formBody)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .build()
        val call = client.newCall(request)

        val accessToken: AccessTokenResponse
        val response: okhttp3.Response = call.execute()
        if (response.isSuccessful) {
            val gson = Gson()
            accessToken =
                gson.fromJson(response.body?.string(), object : TypeToken<AccessTokenResponse>() {}.type)
        } else
            throw Exception(response.message)
        accessToken
    }
}
