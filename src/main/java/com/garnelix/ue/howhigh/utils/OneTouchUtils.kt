package com.garnelix.ue.howhigh.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.App
import timber.log.Timber

/**
 * Opens the music service apps from the One Touch screens.
 */
object OneTouchUtils {

    private const val SPOTIFY_PACKAGE = "com.spotify.music"

    fun openMusicApp(type: MusicServiceType?) {
        val packageName = when (type) {
            MusicServiceType.Spotify -> SPOTIFY_PACKAGE
            MusicServiceType.Amazon -> AmazonService.AMAZON_APP_PACKAGE
            else -> return
        }
        val context = App.instance
        context.packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ?.let { context.startActivity(it) }
            ?: Timber.w("Music app $packageName is not installed")
    }

    /**
     * Shows the given Spotify context (playlist, album ...) in the Spotify app; with no uri the
     * app is just opened.
     */
    fun showSpotifyContent(uri: String?) {
        if (uri.isNullOrBlank()) return openMusicApp(MusicServiceType.Spotify)
        val context = App.instance
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app can open Spotify content")
        }
    }
}
