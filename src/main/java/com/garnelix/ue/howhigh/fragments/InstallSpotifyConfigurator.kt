/*
 * Dialog pieces for getting Spotify, as function objects. A ModalBuilder configurator covers the
 * plain install notice, and DialogInterface callbacks cover the two buttons of the install and
 * update offers. Both confirm callbacks open the same store page through openSpotifyInPlayStore,
 * and both decline callbacks only dismiss the dialog, so install and update differ only by name.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.ModalBuilder

/**
 * Dialog telling that Spotify must be installed, for devices where it can't be had from the Play
 * Store.
 */
internal object InstallSpotifyConfigurator : (ModalBuilder) -> Unit {
    override fun invoke(builder: ModalBuilder) {
        builder.apply {
            titleId = R.string.one_touch_spotify_install_dialog_title_uppercase
            messageId = R.string.one_touch_spotify_install_dialog_message
            positive(R.string.general_ok)
        }
    }
}

/**
 * "Yes" on the install offer: opens Spotify's Play Store page.
 */
internal class PlayStoreInstallConfirmed(private val fragment: Fragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.openSpotifyInPlayStore()
    }
}

/**
 * Holds nothing, unlike the confirm callbacks, which need a fragment to start the activity.
 */
internal class PlayStoreInstallDeclined : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = dialog.dismiss()
}

/**
 * "Yes" on the update offer: Spotify's Play Store page is where it is updated.
 */
internal class PlayStoreUpdateConfirmed(private val fragment: Fragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.openSpotifyInPlayStore()
    }
}

internal class PlayStoreUpdateDeclined : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = dialog.dismiss()
}

private fun Fragment.openSpotifyInPlayStore() {
    // The market: URI addresses the store app's page for the package named in
    // SpotifyService.SPOTIFY_PACKAGE.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${SpotifyService.SPOTIFY_PACKAGE}")))
}
