/*
 * Singleton MusicService backed by one lazily built DeezerConnect. Login status is read from that
 * connection, a login result saves its session, and logout clears it. Each change is announced on
 * AppEventBus with MusicServiceType.Deezer.
 */
package com.garnelix.ue.howhigh.deezer

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.deezer.sdk.network.connect.DeezerConnect
import com.deezer.sdk.network.connect.SessionStore
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.audio.MusicService
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.MusicServiceLoginStatusChangeEvent
import com.garnelix.ue.howhigh.model.MusicServiceType

import io.reactivex.Single

object Deezer : MusicService {
    private const val DEEZER_APPLICATION_ID = "YOUR_DEEZER_APP_ID"

    /**
     * Built on first access from App.instance, so that instance must exist before anything reads
     * this connection or isLoggedIn.
     */
    val connect by lazy {
        DeezerConnect(App.instance, DEEZER_APPLICATION_ID)
    }

    /**
     * Read on every access rather than cached, so it reflects the session's current validity.
     */
    override val isLoggedIn
        get() = connect.isSessionValid

    val PERMISSIONS: Array<String> =
        arrayOf(
            "basic_access",
            "offline_access",
            "listening_history"
        )

    override fun loadAsset(url: String): Single<Bitmap> = super.loadAsset(url)

    fun loadAssetWithCreator(url: String): RequestBuilder<Drawable> =
        Glide.with(App.instance.applicationContext).load(url)

    /**
     * Saves the connection's session to the SessionStore first, then posts a logged-in event.
     */
    fun processLoginResult(result: Bundle) {
        SessionStore().save(connect, App.instance)
        AppEventBus.post(MusicServiceLoginStatusChangeEvent(MusicServiceType.Deezer, true))
    }

    /**
     * Ends the session on the connection, wipes the stored session, then posts a logged-out event.
     */
    override fun logout() {
        connect.logout(App.instance)
        SessionStore().clear(App.instance)
        AppEventBus.post(MusicServiceLoginStatusChangeEvent(MusicServiceType.Deezer, false))
    }
}
