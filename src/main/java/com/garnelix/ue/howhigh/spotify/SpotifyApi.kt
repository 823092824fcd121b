/*
 * Wraps blocking calls of the kaaes SpotifyApi service in RxJava sources, and runs the OAuth token
 * exchange and refresh against the Spotify accounts endpoint with OkHttp. Every function uses
 * defer or fromCallable, so no request is sent until subscription, and the work runs on whatever
 * scheduler the caller subscribes on. The Single wrappers built with defer turn a null item list
 * into an error. The token functions post a form, throw on a failed status and parse the body with
 * Gson.
 */
package com.garnelix.ue.howhigh.spotify

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.onetouch.spotify.model.AccessTokenResponse
import com.garnelix.ue.boom.core.onetouch.spotify.model.RefreshTokenResponse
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
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads the items of the featured playlists page and emits them, or signals an error when the page
 * has no item list.
 */
fun SpotifyApi.requestFeaturedPlaylist(): Single<MutableList<PlaylistSimple>> {
    return Single.defer {
        return@defer service.featuredPlaylists.playlists.items?.let { Single.just(it) } ?: Single.error(Exception("requestFeaturedPlaylist failed"))
    }
}
/**
 * Sends the default locale's string form, such as "en_US", and the limit as query options, then
 * emits the one category list and completes.
 */
fun SpotifyApi.getCategories(limit: Int = 50): Observable<MutableList<Category>> {
    return Observable.defer {
        val map = HashMap<String,Any?>()
        val locale = Locale.getDefault()
        map.put("locale", locale.toString())
        map.put("limit", limit)
        return@defer Observable.just(service.getCategories(map).categories.items)
    }
}

/**
 * Passing an empty map sends the category request with no extra query options.
 */
fun SpotifyApi.getCategoryPlaylistById(id: String): Single<MutableList<PlaylistSimple>> {
    return Single.fromCallable {
        service.getPlaylistsForCategory(id,HashMap<String,Any?>()).playlists.items
    }
}

/**
 * Makes the same request as getCategoryPlaylistById, taking the id from the given category.
 */
fun SpotifyApi.getCategoryPlaylist(category: Category): Single<MutableList<PlaylistSimple>> {
    return Single.fromCallable {
        service.getPlaylistsForCategory(category.id,HashMap<String,Any?>()).playlists.items
    }
}
fun SpotifyApi.requestCurrentUserPlaylist(): Single<MutableList<PlaylistSimple>> {
    return Single.defer {
        return@defer service.myPlaylists.items?.let { Single.just(it) } ?: Single.error(Exception("requestFeaturedPlaylist failed"))
    }
}
fun SpotifyApi.requestCurrentUserArtists(): Single<MutableList<Artist>> {
    return Single.defer {
        return@defer service.followedArtists.artists.items?.let { Single.just(it) } ?: Single.error(Exception("requestFeaturedPlaylist failed"))
    }
}
fun SpotifyApi.requestTopArtists(): Single<MutableList<Artist>> {
    return Single.defer {
        return@defer service.topArtists.items?.let { Single.just(it) } ?: Single.error(Exception("requestFeaturedPlaylist failed"))
    }
}
/**
 * Makes two service calls in sequence, and the second runs only when the first returned an item
 * list.
 */
fun SpotifyApi.requestNewReleases(): Single<MutableList<Album?>> {
    return Single.defer {
        return@defer service.newReleases.albums.items?.let {
            // the simplified release entries are resolved to full albums by their ids
            val ids = it.joinToString(",") { it.id }
            val list = service.getAlbums(ids).albums
            Single.just(list)
        } ?: Single.error(Exception("requestFeaturedPlaylist failed"))
    }
}

fun SpotifyApi.requestMyAlbums(): Single<MutableList<SavedAlbum>> {
    return Single.defer {
        return@defer service.mySavedAlbums.items?.let { Single.just(it) } ?: Single.error(Exception("requestFeaturedPlaylist failed"))
    }
}

/**
 * Exchanges an authorization code for tokens. The redirect URI is sent as given, and a new
 * OkHttpClient is created for each subscription.
 */
fun SpotifyApi.getAccessToken(clientID: String,secret: String,redirectURI: String,requestCode: String): Single<AccessTokenResponse> {
    return Single.fromCallable{
        val client = OkHttpClient()
        val body = FormBody.Builder()
                .add("grant_type","authorization_code")
                .add("code",requestCode)
                .add("redirect_uri",redirectURI)
                .add("client_id",clientID)
                .add("client_secret",secret)
                .build()
        val url = HttpUrl.Builder()
                .scheme("https")
                .host("accounts.spotify.com")
                .addPathSegment("api")
                .addPathSegment("token")
                .build()
        // execute blocks the subscribing thread until the response arrives.
        val response = client.newCall(
                Request.Builder()
                        .url(url)
                        .post(body)
                        .build()).execute()
        // Any status outside 2xx throws with the HTTP reason phrase, and fromCallable delivers
        // that as onError.
        if(!response.isSuccessful){
            throw Exception(response.message())
        } else {
            val gson = Gson()
            // Reads the whole body as a string, and the anonymous TypeToken subclass tells Gson
            // the target type.
            return@fromCallable gson.fromJson<AccessTokenResponse>(response.body()?.string(),object : TypeToken<AccessTokenResponse>() {}.type)
        }
    }
}


/**
 * Posts to the same token endpoint with the refresh_token grant, so no redirect URI or code is
 * needed.
 */
fun SpotifyApi.refreshToken(clientID: String,secret: String,refreshToken: String): Single<RefreshTokenResponse> {
    return Single.fromCallable{
        val client = OkHttpClient()
        val body = FormBody.Builder()
                .add("grant_type","refresh_token")
                .add("refresh_token",refreshToken)
                .add("client_id",clientID)
                .add("client_secret",secret)
                .build()
        val url = HttpUrl.Builder()
                .scheme("https")
                .host("accounts.spotify.com")
                .addPathSegment("api")
                .addPathSegment("token")
                .build()
        val response = client.newCall(
                Request.Builder()
                        .url(url)
                        .post(body)
                        .build()).execute()
        // Fails the Single in the same way as getAccessToken does for a response that is not
        // successful.
        if(!response.isSuccessful){
            throw Exception(response.message())
        } else {
            val gson = Gson()
            return@fromCallable gson.fromJson<RefreshTokenResponse>(response.body()?.string(),object : TypeToken<RefreshTokenResponse>() {}.type)
        }
    }
}
