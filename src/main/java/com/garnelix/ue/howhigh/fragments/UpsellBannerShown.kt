/*
 * Two callbacks for one banner request: UpsellBannerShown puts the fetched dialog on screen
 * through the activity's fragment manager, and UpsellBannerFailed only logs, so a failed fetch
 * leaves the screen unchanged.
 */
package com.garnelix.ue.howhigh.fragments

import androidx.fragment.app.FragmentActivity
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import timber.log.Timber

/**
 * Shows the Amazon upsell banner once its report has been fetched.
 */
internal class UpsellBannerShown(private val activity: FragmentActivity) : (AlertDialogFragment) -> Unit {
    override fun invoke(banner: AlertDialogFragment) {
        banner.show(activity.supportFragmentManager, "amazon_upsell_banner")
    }
}

/**
 * Without the banner report no banner is shown; the failure is only logged.
 */
internal class UpsellBannerFailed : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Logged at debug level, below the INFO floor of FirebaseTree, so that tree does not
        // forward it.
        Timber.d("Failed to get the Amazon upsell banner: ${error.message}")
    }
}
