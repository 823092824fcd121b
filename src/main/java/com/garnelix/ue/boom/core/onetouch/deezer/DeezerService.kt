/*
 * Connects the app's preset system to Deezer by signing users in through the SDK's authorize
 * dialog, keeping the session on disk and refreshing saved presets from Deezer data. One lazily
 * built DeezerConnect is shared by login, logout, session restore, user lookup and every preset
 * request. Login and logout push true or false through a relay, so only observers subscribed at
 * that moment see the change. Calling restoreSession early loads a stored session into that
 * connection before isLoggedIn is read.
 */
package com.garnelix.ue.boom.core.onetouch.deezer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.deezer.sdk.network.connect.DeezerConnect
import com.deezer.sdk.network.connect.SessionStore
import com.deezer.sdk.network.connect.event.DialogError
import com.deezer.sdk.network.connect.event.DialogListener
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.event.TooManySkipsExceptionEvent
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import timber.log.Timber

class DeezerService(deezerAppId: String, private val context: Context) : MusicService {

    override val nameRes = R.string.general_deezer
    override val serviceIconRes = R.drawable.ic_deezer_logo
    override val longLogoRes = R.drawable.ic_deezer_logo_horizontal
    override val bigLongLogoRes = R.drawable.ic_deezer_logo_horizontal_big

    /**
     * Completes at once with no events, so this service never reports a preset it cannot play.
     */
    override val cantPlayPresetListener: Observable<CantPlayPresetEvent> = Observable.empty()

    private val loggingStatusSubj = PublishRelay.create<Boolean>()
    override val loggingStatus: Observable<Boolean> = loggingStatusSubj

    private val tooManySkipsExceptionSubj = PublishRelay.create<TooManySkipsExceptionEvent>()
    val tooManySkipsExceptionListener: Observable<TooManySkipsExceptionEvent> = tooManySkipsExceptionSubj

    val PERMISSIONS = arrayOf("basic_access", "offline_access", "listening_history")

    override var isSkipFeatureAvailable = true

    override val isLoggedIn: Boolean
        get() = connect.isSessionValid

    /**
     * Built on first use, and every later call shares this one connection.
     */
    val connect: DeezerConnect by lazy { DeezerConnect(context, deezerAppId) }

    override val userName: Single<String>
        get() = Single.just(connect.currentUser.name)

    override fun loadAsset(context: Context, url: String): Single<Bitmap> {
        return super.loadAsset(context, url)
    }

    /**
     * Returns an unstarted Glide request tied to the service's own context, so the caller adds
     * options and a target.
     */
    fun loadAssetWithCreator(url: String): RequestBuilder<Drawable> {
        return Glide.with(context).load(url)
    }

    fun processLoginResult(result: Bundle) {
        // Stores the session held by connect, then tells current subscribers the user is logged
        // in.
        SessionStore().save(connect, context)
        loggingStatusSubj.accept(true)
    }

    override fun logout() {
        // The connection is signed out before the stored session is cleared, so a later
        // restoreSession finds nothing to load.
        connect.logout(context)
        SessionStore().clear(context)
        loggingStatusSubj.accept(false)
    }

    fun restoreSession() {
        if (SessionStore().restore(connect, context)) {
            Timber.d("DeezerService session restored")
        } else {
            Timber.d("DeezerService session not restored")
        }
    }

    fun showLoginDialog(activity: FragmentActivity, onNetworkError: () -> Unit) {
        // Requests the scopes in PERMISSIONS; cancelling emits nothing, so loggingStatus stays
        // unchanged.
        connect.authorize(activity, PERMISSIONS, object : DialogListener {
            override fun onComplete(values: Bundle) {
                processLoginResult(values)
            }

            override fun onCancel() {}

            override fun onException(e: Exception) {
                // Only DialogError is logged and inspected; any other exception ends here with no
                // callback.
                if (e is DialogError) {
                    Timber.e(e, "Login deezer failed ${e.errorCode}")
                    // -2 signals a network failure
                    if (e.errorCode == -2) {
                        onNetworkError()
                    }
                }
            }
        })
    }

    fun onTooManySkipsException() = tooManySkipsExceptionSubj.accept(TooManySkipsExceptionEvent(MusicServiceType.Deezer))

    override fun updatePresetsInfo(presetsList: List<PresetItem>): Single<List<PresetItem>> {
        // Only Deezer presets are refreshed, one request at a time in list order, and each result
        // writes the title and track count into the preset in place. A non-numeric id becomes 0. A
        // failed or Flow request is swallowed, leaving that preset as it was. The Single emits the
        // whole input list, other services' presets included, and an empty list completes at once.
        return presetsList
                .filter { it.preset.serviceType == MusicServiceType.Deezer }
                .map { item ->
                    val id = item.preset.id.toLongOrNull() ?: 0L
                    when (item.preset.type) {
                        PresetType.Playlist -> requestPlaylist(connect, id).map { it.title to it.nbTracks }
                        PresetType.Album -> requestAlbum(connect, id).map { it.title to it.nbTracks }
                        // Artists and radios have no track count here, so -1 is stored.
                        PresetType.Artist -> requestArtist(connect, id).map { it.name to -1 }
                        PresetType.Radio -> requestRadio(connect, id).map { it.title to -1 }
                        PresetType.Flow -> Single.error<Pair<String, Int>>(Exception("flow is not updatable"))
                        else -> requestPlaylist(connect, id).map { it.title to it.nbTracks }
                    }.map { item.preset.name = it.first; item.preset.tracksCount = it.second }.ignoreElement().onErrorComplete()
                }
                .let { Completable.concat(it) }
                .toSingle { presetsList }
    }
}
