/*
 * Connects the app's music-service contract to Amazon's authorization SDK: it signs users in and
 * out, refreshes the access token, and publishes login status, unplayable-preset and
 * device-conflict events as Rx streams. `login` registers a listener on a new request context and
 * starts authorization. Both that listener and `refreshToken` write `authToken`, which is mirrored
 * into `amazonPrefs`, and `user`. The lazily built request manager gets a deferred `refreshToken`
 * so it can ask for a new token when it needs one, and the event reporter and API client share
 * that single manager. Logout runs the same local cleanup whether the SDK sign-out succeeds or
 * fails.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import android.content.Context
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.Scope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.authorization.User
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.onetouch.amazon.event.AmazonCantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.amazon.event.AmazonDeviceConflictEvent
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class AmazonService(private val context: Context, private val fireBaseId: String, private val amazonPrefs: AmazonPrefs)
    : MusicService, KoinComponent {

    companion object {
        val AMAZON_APP_PACKAGE = "com.amazon.mp3"
    }

    override val nameRes = R.string.general_amazon
    override val nameResUppercase = R.string.general_amazon_uppercase
    override val serviceIconRes = R.drawable.amazon_music_icon
    override val longLogoRes = R.drawable.amazon_long_logo
    override val bigLongLogoRes = R.drawable.amazon_long_logo
    override var isSkipFeatureAvailable: Boolean = true

    /**
     * Relays never terminate and keep no past values, so a subscriber only receives events
     * accepted after it subscribed.
     */
    private val cantPlayPresetSubj = PublishRelay.create<CantPlayPresetEvent>()
    private val deviceConflictSubj = PublishRelay.create<AmazonDeviceConflictEvent>()

    /**
     * A late subscriber misses earlier statuses, so the current state should be read from
     * `isLoggedIn` instead.
     */
    private val loggingStatusSubj = PublishRelay.create<LoginStatus>()
    override val loginStatus: Observable<LoginStatus> = loggingStatusSubj

    override val cantPlayPresetListener: Observable<CantPlayPresetEvent> = cantPlayPresetSubj
    val deviceConflictListener: Observable<AmazonDeviceConflictEvent> = deviceConflictSubj

    /**
     * Only the report and the collector id reach `deviceConflictListener` subscribers.
     */
    internal fun onDeviceConflict(report: GeneralErrorReport, playbackEventCollector: String, forcedByUser: Boolean) {
        deviceConflictSubj.accept(AmazonDeviceConflictEvent(report, playbackEventCollector))
    }

    /**
     * Holds the listener created by the latest `login` call.
     */
    private var authListener: AuthorizeListener? = null
    var isSandboxEnabled = false

    /**
     * The same scope array is sent to both `authorize` and `getToken`, so adding a scope here
     * affects sign-in and token refresh alike.
     */
    private val scopes: Array<Scope> = arrayOf(
        ScopeFactory.scopeNamed("amazon_music:access"),
        ScopeFactory.scopeNamed("profile")
    )

    var user: User? = null

    /**
     * `Single.defer` makes each subscription call `refreshToken` again, instead of running it once
     * when the manager is built.
     */
    private val requestManager: AmazonRequestManager by lazy {
        AmazonRequestManager(
            context,
            fireBaseId,
            amazonPrefs,
            Single.defer { refreshToken() }
        )
    }

    val eventReporter: PlaybackEventReporter by lazy {
        PlaybackEventReporter(requestManager, context)
    }

    val api: IAmazonApi by lazy {
        AmazonMusicApi(requestManager)
    }

    internal val conflictResolver: AmazonDeviceConflictResolver by inject()

    /**
     * Starts from the value stored in prefs, and the setter writes every change back, so the token
     * persists between service instances.
     */
    var authToken = amazonPrefs.accessToken
        set(value) {
            field = value
            amazonPrefs.accessToken = value
        }

    /**
     * A blank token such as "" or "   " counts as logged out.
     */
    override val isLoggedIn: Boolean get() = authToken.isNotBlank()

    /**
     * Both callbacks call `onLogout`, so local state is cleared even when the SDK sign-out reports
     * an error.
     */
    override fun logout() {
        AuthorizationManager.signOut(context, object : Listener<Void?, AuthError?> {
            override fun onSuccess(result: Void?) {
                Timber.d("logout success")
                onLogout()
            }

            override fun onError(error: AuthError?) {
                Timber.w("logout failed")
                onLogout()
            }
        })
    }

    /**
     * `LoggedOut` is emitted last, so subscribers that react to it already see an empty token and
     * a null user.
     */
    private fun onLogout() {
        requestManager.clearCache()
        authToken = ""
        user = null
        loggingStatusSubj.accept(LoginStatus.LoggedOut)
    }

    override fun getUserName(): Single<String> {
        // Each subscription creates a new subject and a new `User.fetch`. A null user or a null
        // error is turned into an `Exception`, so every SDK callback ends the Single.
        return Single.defer {
            val subject = SingleSubject.create<String>()
            User.fetch(context, object : Listener<User?, AuthError?> {
                override fun onSuccess(user: User?) {
                    if (user != null) {
                        subject.onSuccess(user.userName)
                    } else {
                        subject.onError(Exception("User is null"))
                    }
                }

                override fun onError(authError: AuthError?) {
                    if (authError != null) {
                        subject.onError(authError)
                    } else {
                        subject.onError(Exception("AuthError is null"))
                    }
                }
            })
            subject
        }
    }

    fun terminateConflictConfirmed(playbackEventCollector: String) {
        conflictResolver.onConflictTerminateConfirmed(playbackEventCollector)
    }

    /**
     * When a non-blank token is already stored, nothing is requested. Otherwise the local
     * `context` shadows the Android context field.
     */
    fun login() {
        if (isLoggedIn) {
            Timber.d("user already logged in")
        } else {
            val context = RequestContext.create(context)
            authListener?.let {
                context.unregisterListener(it)
            }
            authListener = getLoginListener(context)
            context.registerListener(authListener)
            AuthorizationManager.authorize(
                AuthorizeRequest.Builder(context)
                    .addScopes(*scopes)
                    .build()
            )
        }
    }

    /**
     * Only Amazon presets are queried, one after another because of `concat`. Any failure is
     * swallowed, so the Single always emits the whole original list with `tracksCount` changed in
     * place. For example, with three presets of which two are Amazon and one request fails, one
     * count is updated and all three items are returned.
     */
    override fun updatePresetsInfo(presetsList: List<PresetItem>): Single<List<PresetItem>> {
        val filtered = presetsList.filter { it.preset.serviceType == MusicServiceType.Amazon }
        return Completable.concat(filtered.map {
            api.getPresetInfo(it.preset.uri)
                .map { pair -> it.preset.tracksCount = pair.second }
                .ignoreElement()
                .onErrorComplete()
        }).toSingle { presetsList }
    }

    /**
     * Each callback unregisters the listener from the context, so it reacts to at most one result.
     */
    private fun getLoginListener(context: RequestContext): AuthorizeListener {
        return object : AuthorizeListener() {
            override fun onSuccess(authorizeResult: AuthorizeResult) {
                Timber.d("authorization successful")
                // A null access token is stored as "", which makes `isLoggedIn` false even though
                // `LoggedIn` is emitted.
                authToken = authorizeResult.accessToken ?: ""
                user = authorizeResult.user
                loggingStatusSubj.accept(LoginStatus.LoggedIn)
                context.unregisterListener(this)
            }

            override fun onError(authError: AuthError) {
                Timber.e("AuthError during authorization")
                loggingStatusSubj.accept(LoginStatus.Error)
                // After reporting `Error`, `onStart` runs `refreshToken`, which updates
                // `authToken` and `user` if the SDK returns a result.
                onStart()
                context.unregisterListener(this)
            }

            override fun onCancel(authCancellation: AuthCancellation) {
                loggingStatusSubj.accept(LoginStatus.LoggedOut)
                Timber.e("User cancelled authorization")
                context.unregisterListener(this)
            }
        }
    }

    /**
     * Only the result is logged. The useful side effect is `refreshToken` updating `authToken` and
     * `user`, and the subscription is not kept.
     */
    fun onStart() {
        refreshToken()
            .applyBackgroundTaskSchedulers()
            .subscribe({
                if (it.accessToken != null) {
                    Timber.d("user signed in")
                } else {
                    Timber.d("user not signed in")
                }
            }, {
                Timber.d("user not signed in, error $it")
            })
    }

    // Fetches the current token and stores it together with the user
    fun refreshToken(): Single<AuthorizeResult> {
        // `getToken` starts as soon as this method is called, not on subscription. `SingleSubject`
        // caches the outcome, so late subscribers still receive it. On error, `authToken` and
        // `user` are left as they were.
        val subject = SingleSubject.create<AuthorizeResult>()
        AuthorizationManager.getToken(context, scopes, object : Listener<AuthorizeResult, AuthError> {
            override fun onSuccess(result: AuthorizeResult) {
                // A successful result without a token sets `authToken` to "", so `isLoggedIn`
                // becomes false.
                authToken = result.accessToken ?: ""
                user = result.user
                subject.onSuccess(result)
            }

            override fun onError(ae: AuthError) {
                subject.onError(ae)
            }
        })
        return subject
    }

    /**
     * The error report may be null and is passed through unchanged to `cantPlayPresetListener`
     * subscribers.
     */
    fun onCantPlayPreset(preset: Preset, byMagicButton: Boolean, generalErrorReport: GeneralErrorReport?) {
        cantPlayPresetSubj.accept(AmazonCantPlayPresetEvent(preset, byMagicButton, generalErrorReport))
    }
}
