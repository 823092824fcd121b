/*
 * Cancel handler for the standby-off dialog that logs the cancellation and closes the dialog.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import com.garnelix.ue.howhigh.analytics.AnalyticsManager

internal class DisableStandbyCancelledListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        AnalyticsManager.btStandbyOffCancelled()
        fragment.standByModeDialog?.dismissAllowingStateLoss()
        // Puts the switch back on, because standby stays enabled when the dialog is cancelled.
        fragment.binding.standbyMode.isChecked = true
    }
}
