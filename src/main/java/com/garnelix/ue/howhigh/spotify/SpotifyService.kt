/*
 * Manages a Spotify session for the app's MusicService. It runs the OAuth login through a
 * fragment, exchanges or refreshes tokens through the web API wrapper, and connects the App Remote
 * SDK to the installed Spotify app. The token fields are backed by Prefs, so every assignment is
 * saved at once, and setting accessToken also pushes it into api. A caller starts login() and must
 * then forward the activity result to processLoginResult(), which trades the code for tokens and
 * opens the remote. init() refreshes the token and connects the remote at startup, and login
 * status and remote readiness are broadcast on AppEventBus.
 */
package com.garnelix.ue.howhigh.spotify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.applyLooperSchedulers
import com.garnelix.ue.centurion.ultis.TAG
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.audio.MusicService
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.MusicServiceLoginStatusChangeEvent
import com.garnelix.ue.howhigh.events.event.MusicServiceReadyEvent
import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.manager.Prefs
import com.garnelix.ue.howhigh.model.MusicServiceType
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.android.appremote.api.error.LoggedOutException
import com.spotify.protocol.error.SpotifyAppRemoteException
import com.spotify.sdk.android.authentication.AuthenticationClient
import com.spotify.sdk.android.authentication.AuthenticationRequest
import com.spotify.sdk.android.authentication.AuthenticationResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kaaes.spotify.webapi.android.SpotifyApi

object SpotifyService : MusicService {
    /**
     * Request code passed to startActivityForResult; processLoginResult handles only results that
     * carry this value.
     */
    private const val AUTH_CODE_REQUEST_CODE = 0x10
    /**
     * The same URI is sent in the authorization request, in the code exchange and in the App
     * Remote connection parameters.
     */
    const val REDIRECT_URI = "http://localhost/callback"

    private const val CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID"
    private const val CLIENT_SECRET = "YOUR_SPOTIFY_CLIENT_SECRET"

    const val SPOTIFY_PACKAGE = "com.spotify.music"

    /**
     * Holds the last connected App Remote, or null before the first connection or after a failed
     * one; initRemote reuses it while it is still connected.
     */
    var remote: SpotifyAppRemote? = null
    var api: SpotifyApi = SpotifyApi()

    /**
     * Starts from the stored value. The setter keeps the field, the api wrapper and Prefs in step,
     * and an empty string means logged out for isLoggedIn.
     */
    private var accessToken: String = Prefs.spotifyAccessToken
        set(value) {
            field = value
            api.setAccessToken(value)
            Prefs.spotifyAccessToken = value
        }
    private var refreshToken: String = Prefs.spotifyRefreshToken
        set(value) {
            field = value
            Prefs.spotifyRefreshToken = value
        }
    // Expiry moment of the access token, in epoch milliseconds
    private var expriresIn: Long = Prefs.spotifyTokenExpire
        set(value) {
            field = value
            Prefs.spotifyTokenExpire = value
        }

    /**
     * Checks only that a token exists, not whether it has expired; isExpires covers expiry.
     */
    override fun isLoggedIn() = accessToken.isNotEmpty()

    /**
     * After logout expriresIn is 0, so this returns true.
     */
    fun isExpires() = expriresIn < System.currentTimeMillis()

    fun login(fragment: Fragment) {
        // The CODE response type asks for an authorization code, which getAccessToken later
        // exchanges for an access token and a refresh token.
        val builder = AuthenticationRequest.Builder(CLIENT_ID, AuthenticationResponse.Type.CODE, REDIRECT_URI)
        builder.setScopes(arrayOf("user-read-private", "app-remote-control", "streaming", "user-library-read", "playlist-read-private", "user-top-read","user-follow-read"))
        val request = builder.build()
        // The cast fails on a null activity, so the fragment must be attached when this is called.
        fragment.startActivityForResult(AuthenticationClient.createLoginActivityIntent(fragment.activity as Activity, request), AUTH_CODE_REQUEST_CODE)
    }

    @SuppressLint("CheckResult")
    fun processLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes fall through to false, so the caller can handle them itself.
        if (AUTH_CODE_REQUEST_CODE == requestCode) {
            val response = AuthenticationClient.getResponse(resultCode, data)
            if (response.type == AuthenticationResponse.Type.CODE) {
                val code = response.code
                // The token exchange and the remote connection start together, and the remote does
                // not wait for the new token. For this path the login event is posted by
                // getAccessToken, and only on success.
                getAccessToken(code)

                initRemote().applyLooperSchedulers()
                        .subscribe({
                        }, {
                            AppLog.d(SpotifyService, "init remote error", it)
                        })
                return true
            } else if (response.type == AuthenticationResponse.Type.TOKEN) {
                val accessToken = response.accessToken
                this.accessToken = accessToken
                initRemote().applyLooperSchedulers()
                        .subscribe({
                        }, {
                            AppLog.d(SpotifyService, "init remote error", it)
                        })
                AppEventBus.post(MusicServiceLoginStatusChangeEvent(MusicServiceType.Spotify, true))
                return true
            }
        }
        return false
    }

    @SuppressLint("CheckResult")
    private fun getAccessToken(requestCode: String) {
        AppLog.d(TAG, "Get access token")
        // On failure this only logs: the tokens stay unchanged and no login event is posted.
        api.getAccessToken(CLIENT_ID, CLIENT_SECRET, REDIRECT_URI, requestCode).applyBackgroundTaskSchedulers()
                .subscribe({ response ->
                    AppLog.d(TAG, "Spotify access token obtained")
                    accessToken = response.accessToken
                    // expiresIn is in seconds. For example, 3600 gives now plus 3,600,000 ms.
                    expriresIn = System.currentTimeMillis() + response.expiresIn * 1000
                    refreshToken = response.refreshToken
                    AppEventBus.post(MusicServiceLoginStatusChangeEvent(MusicServiceType.Spotify, true))
                },
                        {
                            AppLog.e(TAG, "Failed to get Spotify acess token")
                        })
    }

    @SuppressLint("CheckResult")
    fun refreshAccessToken(): Completable {
        AppLog.d(TAG, "Refresh access token")
        // A response whose expiresIn is zero or less is turned into an error, so it takes the
        // logout path below.
        return api.refreshToken(CLIENT_ID, CLIENT_SECRET, refreshToken).flatMap {
            if (it.expiresIn <= 0)
                Single.error(RuntimeException("token expired"))
            else
                Single.just(it)
        }.applyBackgroundTaskSchedulers()
                .doOnSuccess { rsp ->
                    AppLog.d(TAG, "Spotify access token refreshed")
                    accessToken = rsp.accessToken
                    // Only the access token and its expiry are updated; the stored refresh token
                    // is kept.
                    expriresIn = System.currentTimeMillis() + rsp.expiresIn * 1000
                }.doOnError {
                    AppLog.e(TAG, "Failed to refresh Spotify access token", it)
                    // Any refresh failure clears the whole session and posts the logged-out event.
                    logout()
                }
                .ignoreElement()
    }

    fun init() {
        // The error handler is empty because doOnError has already logged and logged out. The
        // refresh and the remote connection run at the same time, so the remote starts with the
        // stored token.
        refreshAccessToken()
                .subscribe({}, {
                })
        // A property initializer does not run the setter, so the token loaded from Prefs has to be
        // pushed into api explicitly.
        api.setAccessToken(accessToken)
        initRemote().applyLooperSchedulers()
                .subscribe({
                }, {
                    AppLog.d(SpotifyService, "init remote error", it)
                })
    }

    /**
     * Forces a new connection even when the current remote is still connected, which initRemote
     * alone would simply reuse.
     */
    fun reInitRemote() : Single<SpotifyAppRemote>{
        SpotifyAppRemote.CONNECTOR.disconnect(remote)
        remote = null
        return initRemote()
    }
    fun initRemote(): Single<SpotifyAppRemote> {
        // defer runs the connected check and the connect on each subscription, not when initRemote
        // is called.
        return Observable.defer {
            remote?.also {
                if (it.isConnected) {
                    AppLog.d(TAG, "Spotify remote is already connected")
                    return@defer Observable.just(it)
                }
            }
            AppLog.d(TAG, "Init Spotify remote")
            // The PublishSubject bridges the connector callbacks, and singleOrError turns the
            // single onNext followed by onComplete into a Single success.
            return@defer PublishSubject.create<SpotifyAppRemote>().also { subject ->
                remote?.also {
                    // This is reached only when a remote exists but is no longer connected; it is
                    // disconnected before the new connect.
                    SpotifyAppRemote.CONNECTOR.disconnect(it)
                }
                val connectionParams = ConnectionParams.Builder(CLIENT_ID)
                        .setRedirectUri(REDIRECT_URI).build()
                SpotifyAppRemote.CONNECTOR.connect(
                        App.instance,
                        connectionParams,
                        object : Connector.ConnectionListener {
                            override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
                                remote = spotifyAppRemote
                                // Listeners are told the service is ready before the Single emits
                                // to its subscriber.
                                AppEventBus.post(MusicServiceReadyEvent(MusicServiceType.Spotify))
                                subject.onNext(spotifyAppRemote)
                                subject.onComplete()
                            }

                            override fun onFailure(throwable: Throwable) {
                                AppLog.e(TAG, "Spotify remote connection failed", throwable)
                                // Logged out: clear the session; every failure is passed on as an error
                                when (throwable) {
                                    is LoggedOutException -> {
                                        logout()
                                        subject.onError(throwable)
                                    }
                                    is SpotifyAppRemoteException -> {
                                        // Failures other than a logout keep the tokens and only
                                        // forget the remote, so the next initRemote connects
                                        // afresh.
                                        remote = null
                                        subject.onError(throwable)
                                    }
                                    else -> {
                                        remote = null
                                        subject.onError(throwable)
                                    }
                                }
                            }
                        })
            }
        }.singleOrError()
    }

    override fun logout() {
        AppLog.d(TAG, "Log out")
        // Each setter also clears the value in Prefs, and clearing accessToken also empties the
        // api token.
        accessToken = ""
        refreshToken = ""
        expriresIn = 0
        SpotifyAppRemote.CONNECTOR.disconnect(remote)
        // This is posted after the tokens are cleared, so listeners already see isLoggedIn return
        // false.
        AppEventBus.post(MusicServiceLoginStatusChangeEvent(MusicServiceType.Spotify, false))
    }
}
