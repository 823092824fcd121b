/*
 * Connects the app to Spotify for One Touch presets: sign-in, the token session kept in
 * SpotifyPrefs, control of the Spotify app through its app remote, and the rules for turning a
 * playing context into a preset. login stores a PKCE verifier and opens sign-in, and
 * processLoginResult exchanges the returned code. saveToken stores the tokens, and init or
 * initSession refreshes an expired token before initRemote connects. Once connected,
 * subscribeToPlayer keeps playerState and playerContext current for the add-preset methods.
 * Results go out through PublishRelays, which keep no history, so subscribers see only later
 * events.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import androidx.fragment.app.Fragment
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import com.garnelix.ue.boom.core.onetouch.spotify.event.SpotifyPresetAddErrorEvent
import com.garnelix.ue.boom.core.onetouch.spotify.event.SpotifyPresetAddedEvent
import com.garnelix.ue.boom.core.onetouch.spotify.model.PlayerRestrictionsChange
import com.jakewharton.rxrelay2.PublishRelay
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.android.appremote.api.error.LoggedOutException
import com.spotify.protocol.types.PlayerContext
import com.spotify.protocol.types.PlayerRestrictions
import com.spotify.protocol.types.PlayerState
import com.spotify.sdk.android.authentication.AuthenticationClient
import com.spotify.sdk.android.authentication.AuthenticationRequest
import com.spotify.sdk.android.authentication.AuthenticationResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import kaaes.spotify.webapi.android.SpotifyApi
import java.security.MessageDigest
import java.security.SecureRandom
import timber.log.Timber

/**
 * Spotify as a One Touch music service: the session (PKCE sign-in, tokens kept in SpotifyPrefs),
 * the app remote that plays presets through the Spotify app, and the rules for turning what
 * Spotify plays into presets.
 */
class SpotifyService(private val context: Context, private val spotifyPrefs: SpotifyPrefs) : MusicService {

    companion object {
        /**
         * Request code that processLoginResult uses to recognise the sign-in result among other
         * activity results.
         */
        private const val AUTH_CODE_REQUEST_CODE = 0x10
        const val REDIRECT_URI = "http://localhost/callback"

        private const val CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID"

        const val SPOTIFY_PACKAGE = "com.spotify.music"

        /**
         * Scopes requested in every sign-in request built by login.
         */
        private val SCOPES = arrayOf(
            "user-read-private", "app-remote-control", "streaming", "user-library-read",
            "playlist-read-private", "user-top-read", "user-follow-read"
        )

        /**
         * Context types a preset can be made of; the type is the second part of a URI such as
         * "spotify:playlist:ID".
         */
        private val SUPPORTED_CONTEXT_TYPES = mapOf(
            "playlist" to PresetType.Playlist,
            "album" to PresetType.Album,
            "artist" to PresetType.Artist
        )
    }

    override val nameRes = R.string.general_spotify
    override val nameResUppercase = R.string.general_spotify_uppercase
    override val serviceIconRes = R.drawable.ic_spotify
    override val longLogoRes = R.drawable.spotify_black_icon
    override val bigLongLogoRes = R.drawable.spotify_black_icon
    override var isSkipFeatureAvailable: Boolean = true

    /**
     * Connected app remote; it is null before a connection and after logout, a failed connection
     * or reInitRemote.
     */
    var remote: SpotifyAppRemote? = null
    /**
     * Built with whatever token is stored at construction, possibly empty; saveToken and logout
     * update it later.
     */
    val api: SpotifyApi = SpotifyApi().apply { setAccessToken(spotifyPrefs.accessToken) }

    /**
     * Last state and context pushed by the Spotify app; both stay null until the first event after
     * connecting, and logout clears them.
     */
    var playerState: PlayerState? = null
        private set
    var playerContext: PlayerContext? = null
        private set

    val currentlyPlayingURI: String?
        get() = playerContext?.uri

    /**
     * Login results go out on this relay, which does not replay, so a screen must subscribe before
     * login finishes to see LoggedIn or Error.
     */
    private val loggingStatusSubj = PublishRelay.create<LoginStatus>()
    override val loginStatus: Observable<LoginStatus> = loggingStatusSubj

    private val cantPlayPresetSubj = PublishRelay.create<CantPlayPresetEvent>()
    override val cantPlayPresetListener: Observable<CantPlayPresetEvent> = cantPlayPresetSubj

    private val remoteClientReadySubj = PublishRelay.create<Boolean>()
    val onRemoteClientReady: Observable<Boolean> = remoteClientReadySubj

    private val remoteErrorsSubj = PublishRelay.create<Throwable>()
    val observeRemoteErrors: Observable<Throwable> = remoteErrorsSubj

    private val playerRestrictionsSubj = PublishRelay.create<PlayerRestrictionsChange>()
    val observePlayerRestrictions: Observable<PlayerRestrictionsChange> = playerRestrictionsSubj

    private val presetAddedSubj = PublishRelay.create<SpotifyPresetAddedEvent>()
    val presetAddedListener: Observable<SpotifyPresetAddedEvent> = presetAddedSubj

    private val addPresetErrorSubj = PublishRelay.create<SpotifyPresetAddErrorEvent>()
    val addPresetErrorListener: Observable<SpotifyPresetAddErrorEvent> = addPresetErrorSubj

    /**
     * Logged in means a non-empty access token is held; logout sets it to "".
     */
    override val isLoggedIn: Boolean
        get() = spotifyPrefs.accessToken.isNotEmpty()

    /**
     * True when the stored expiry (epoch ms) has passed; after logout it is 0, so this is true.
     */
    fun isExpires() = spotifyPrefs.tokenExpire < System.currentTimeMillis()

    /**
     * Returns the stored name as is, which is empty after logout.
     */
    override fun getUserName(): Single<String> = Single.just(spotifyPrefs.userName)

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is turned
     * into false.
     */
    fun isSpotifyInstalled(): Boolean = try {
        context.packageManager.getPackageInfo(SPOTIFY_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun isSpotifyExistInMarket(): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$SPOTIFY_PACKAGE"))
            .resolveActivity(context.packageManager) != null

    /**
     * Authorization goes through the installed Spotify app, so it needs one.
     */
    fun isSpotifyAppVersionAllowToAuthorize(): Boolean = isSpotifyInstalled()

    /**
     * Starts the PKCE sign-in; the verifier is kept in the prefs until the code comes back to
     * processLoginResult.
     */
    fun login(fragment: Fragment) {
        // 48 random bytes encode to a 64-character base64url string without padding, used as the
        // PKCE verifier.
        val verifier = ByteArray(48).also { SecureRandom().nextBytes(it) }.toBase64Url()
        // Stored before the activity starts, because getAccessToken reads it back from the prefs
        // when the code returns.
        spotifyPrefs.pkceInfo = verifier
        // The challenge is the SHA-256 of the verifier's bytes in base64url; the 32-byte digest
        // gives 43 characters, matching the S256 method named below.
        val challenge = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()).toBase64Url()
        val request = AuthenticationRequest.Builder(CLIENT_ID, AuthenticationResponse.Type.CODE, REDIRECT_URI)
            .setScopes(SCOPES)
            .setCustomParam("code_challenge_method", "S256")
            .setCustomParam("code_challenge", challenge)
            .build()
        // Without an attached activity nothing is launched, though the new verifier has already
        // replaced any earlier one.
        val activity = fragment.activity ?: return
        fragment.startActivityForResult(
            AuthenticationClient.createLoginActivityIntent(activity, request),
            AUTH_CODE_REQUEST_CODE
        )
    }

    private fun ByteArray.toBase64Url(): String =
        Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    /**
     * Returns false for other request codes, leaving the result to other handlers.
     */
    fun processLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != AUTH_CODE_REQUEST_CODE) return false
        val response = AuthenticationClient.getResponse(resultCode, data)
        // A code goes through the token exchange, and a token returned directly is saved without a
        // refresh token. An error reports Error, and any other response type reports LoggedOut.
        when (response.type) {
            AuthenticationResponse.Type.CODE -> getAccessToken(response.code)
            AuthenticationResponse.Type.TOKEN -> {
                saveToken(response.accessToken, response.expiresIn.toLong(), null)
                loggingStatusSubj.accept(LoginStatus.LoggedIn)
                init()
            }
            AuthenticationResponse.Type.ERROR -> loggingStatusSubj.accept(LoginStatus.Error)
            else -> loggingStatusSubj.accept(LoginStatus.LoggedOut)
        }
        // True means the request code was ours, whatever the outcome.
        return true
    }

    /**
     * For example, a lifetime of 3600 s saved at time T is stored as T + 3,600,000 ms, which
     * isExpires later compares with the clock.
     */
    private fun saveToken(accessToken: String, expiresInSec: Long, refreshToken: String?) {
        spotifyPrefs.accessToken = accessToken
        // The lifetime in seconds is stored as an absolute expiry in ms.
        spotifyPrefs.tokenExpire = System.currentTimeMillis() + expiresInSec * 1000
        // An empty or missing refresh token leaves the stored one in place, so a refresh response
        // without one keeps the old value.
        refreshToken?.takeIf { it.isNotEmpty() }?.let { spotifyPrefs.refreshToken = it }
        api.setAccessToken(accessToken)
    }

    private fun getAccessToken(code: String) {
        // The exchange runs on the io scheduler and delivers on the main thread; it needs the
        // verifier that login saved to still be in the prefs.
        api.getAccessToken(CLIENT_ID, spotifyPrefs.pkceInfo, REDIRECT_URI, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                saveToken(response.accessToken, response.expiresIn, response.refreshToken)
                // The verifier is cleared only after a successful exchange; on failure it stays
                // until the next login replaces it.
                spotifyPrefs.pkceInfo = ""
                loggingStatusSubj.accept(LoginStatus.LoggedIn)
                init()
            }, {
                Timber.e(it, "Failed to get Spotify access token")
                loggingStatusSubj.accept(LoginStatus.Error)
            })
    }

    /**
     * Any refresh failure clears the whole session.
     */
    fun refreshAccessToken(): Completable {
        return api.refreshToken(CLIENT_ID, spotifyPrefs.refreshToken)
            .flatMap {
                // A response with a non-positive lifetime is turned into an error, which takes the
                // doOnError path and logs out.
                if (it.expiresIn <= 0) Single.error(RuntimeException("token expired")) else Single.just(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { saveToken(it.accessToken, it.expiresIn, it.refreshToken) }
            .doOnError {
                Timber.e(it, "Failed to refresh Spotify access token")
                logout()
            }
            .ignoreElement()
    }

    /**
     * Refreshes the session when it has expired, then connects the remote.
     */
    fun init() {
        // Expired here includes the logged-out state, where tokenExpire is 0, so in that state
        // init tries a refresh first.
        if (isExpires()) {
            // The remote is connected only after a successful refresh; a failed refresh has
            // already logged out through doOnError.
            refreshAccessToken().subscribe({ initRemote().subscribe({}, {}) }, {})
        } else {
            initRemote().subscribe({}, { Timber.d(it, "init remote error") })
        }
    }

    /**
     * Same order as init, but returned to the caller: the refresh must complete before initRemote
     * subscribes, and a refresh error ends the Single.
     */
    fun initSession(): Single<SpotifyAppRemote> =
        if (isExpires()) refreshAccessToken().andThen(initRemote()) else initRemote()

    fun reInitRemote(): Single<SpotifyAppRemote> {
        // The old connection is dropped and the field cleared first, so initRemote cannot reuse it
        // and opens a new connection.
        SpotifyAppRemote.CONNECTOR.disconnect(remote)
        remote = null
        return initRemote()
    }

    /**
     * An already connected remote is reused; otherwise a new connection is made and its player
     * state and context are followed.
     */
    fun initRemote(): Single<SpotifyAppRemote> {
        // Deferred so the connected check runs at each subscription, not when initRemote is
        // called.
        return Single.defer {
            remote?.takeIf { it.isConnected }?.let { return@defer Single.just(it) }
            // The subject bridges the listener callbacks to the returned Single and completes
            // once, on success or on failure.
            val subject = SingleSubject.create<SpotifyAppRemote>()
            val connectionParams = ConnectionParams.Builder(CLIENT_ID).setRedirectUri(REDIRECT_URI).build()
            SpotifyAppRemote.CONNECTOR.connect(context, connectionParams, object : Connector.ConnectionListener {
                override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
                    remote = spotifyAppRemote
                    subscribeToPlayer(spotifyAppRemote)
                    remoteClientReadySubj.accept(true)
                    subject.onSuccess(spotifyAppRemote)
                }

                override fun onFailure(throwable: Throwable) {
                    Timber.w(throwable, "Spotify remote connection failed")
                    remote = null
                    remoteClientReadySubj.accept(false)
                    remoteErrorsSubj.accept(throwable)
                    // A LoggedOutException from the Spotify app also clears the local session.
                    if (throwable is LoggedOutException) logout()
                    subject.onError(throwable)
                }
            })
            subject
        }
    }

    /**
     * Both subscriptions report errors on observeRemoteErrors, alongside connection failures.
     */
    private fun subscribeToPlayer(remote: SpotifyAppRemote) {
        remote.playerApi.subscribeToPlayerState()
            .setEventCallback { state ->
                val previous = playerState?.playbackRestrictions
                playerState = state
                // A change is emitted only when the new state carries restrictions.
                state.playbackRestrictions?.let { current: PlayerRestrictions ->
                    playerRestrictionsSubj.accept(PlayerRestrictionsChange(previous, current))
                }
            }
            .setErrorCallback { remoteErrorsSubj.accept(it) }
        remote.playerApi.subscribeToPlayerContext()
            .setEventCallback { playerContext = it }
            .setErrorCallback { remoteErrorsSubj.accept(it) }
    }

    override fun logout() {
        // Clearing the token makes isLoggedIn false, and zeroing the expiry makes isExpires true.
        // LoggedOut is emitted only after the remote and player data are cleared.
        spotifyPrefs.accessToken = ""
        spotifyPrefs.refreshToken = ""
        spotifyPrefs.tokenExpire = 0
        spotifyPrefs.userName = ""
        api.setAccessToken("")
        SpotifyAppRemote.CONNECTOR.disconnect(remote)
        remote = null
        playerState = null
        playerContext = null
        loggingStatusSubj.accept(LoginStatus.LoggedOut)
    }

    fun onCantPlayPreset(preset: Preset, byMagicButton: Boolean) {
        cantPlayPresetSubj.accept(CantPlayPresetEvent(preset, byMagicButton))
    }

    /**
     * Two Spotify references match when they are equal or end in the same id, so "ID" matches
     * "spotify:playlist:ID".
     */
    fun compareUri(first: String, second: String): Boolean =
        first == second || (first.isNotEmpty() && first.substringAfterLast(':') == second.substringAfterLast(':'))

    /**
     * The URI a preset of the playing context gets: the context's, or the track's without one.
     */
    fun getPlaybackURI(context: PlayerContext, state: PlayerState?): String =
        context.uri?.takeIf { it.isNotBlank() } ?: state?.track?.uri ?: ""

    /**
     * Prefers the context's own type, lowercased. Otherwise it takes the second-to-last part of
     * the URI, so "spotify:album:ID" gives "album", and a URI with no colon gives "".
     */
    private fun contextType(context: PlayerContext): String =
        context.type?.takeIf { it.isNotBlank() }?.lowercase()
            ?: context.uri?.split(':')?.let { parts -> parts.getOrNull(parts.size - 2) } ?: ""

    /**
     * An empty type, as when both type and URI are missing, is never a key and so counts as
     * unsupported.
     */
    fun isUnsupportedContextType(context: PlayerContext): Boolean =
        contextType(context) !in SUPPORTED_CONTEXT_TYPES

    fun contextToPreset(context: PlayerContext, state: PlayerState?): Preset {
        // The same URI fills both id and uri, so isExistingPreset can match either one.
        val uri = getPlaybackURI(context, state)
        // An unsupported type falls back to Playlist here; the add method taking a context rejects
        // such contexts before storing anything.
        return Preset(
            name = context.title ?: "",
            serviceType = MusicServiceType.Spotify,
            imageURL = "",
            id = uri,
            type = SUPPORTED_CONTEXT_TYPES[contextType(context)] ?: PresetType.Playlist,
            uri = uri
        )
    }

    /**
     * True once the count of Spotify presets reaches maxPresetCount; presets of other services are
     * not counted.
     */
    fun isLimitReached(oneTouchMusic: OneTouchMusic): Boolean =
        oneTouchMusic.presetList.count { it.serviceType == MusicServiceType.Spotify } >= OneTouchMusic.maxPresetCount

    fun isExistingPreset(oneTouchMusic: OneTouchMusic, id: String): Boolean =
        oneTouchMusic.presetList.any {
            // A stored preset matches by id or by uri, each compared with compareUri, so a bare id
            // matches a stored full URI.
            it.serviceType == MusicServiceType.Spotify && (compareUri(it.id, id) || compareUri(it.uri, id))
        }

    fun addPlaylistToOneTouchMusic(oneTouchMusic: OneTouchMusic, preset: Preset) {
        // The event is emitted after addPreset returns.
        oneTouchMusic.addPreset(preset)
        presetAddedSubj.accept(SpotifyPresetAddedEvent(preset))
    }

    /**
     * Adds the playing context as a preset unless it is one already, the presets are full or its
     * type can't be a preset; each refusal is reported on addPresetErrorListener.
     */
    fun addPlaylistToOneTouchMusic(
        oneTouchMusic: OneTouchMusic,
        context: PlayerContext,
        state: PlayerState,
        byButtonsCombination: Boolean = false,
        onAdded: () -> Unit = {}
    ) {
        val preset = contextToPreset(context, state)
        // Checks run in order and the first hit wins, so a duplicate reports ALREADY_EXIST even
        // when the limit is also reached.
        val error = when {
            isExistingPreset(oneTouchMusic, preset.id) -> SpotifyPresetAddErrorEvent.ErrorType.ALREADY_EXIST
            isLimitReached(oneTouchMusic) -> SpotifyPresetAddErrorEvent.ErrorType.LIMIT_REACHED
            isUnsupportedContextType(context) -> SpotifyPresetAddErrorEvent.ErrorType.UNSUPPORTED
            else -> null
        }
        if (error != null) {
            addPresetErrorSubj.accept(SpotifyPresetAddErrorEvent(error, byButtonsCombination))
        } else {
            addPlaylistToOneTouchMusic(oneTouchMusic, preset)
            // onAdded runs only on success, after presetAddedListener has fired.
            onAdded()
        }
    }
}
