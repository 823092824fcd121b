/*
 * Confirm handler that calls switchStandbyMode with both flags false, or does nothing without a
 * presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class DisableStandbyModeConfirmListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.switchStandbyMode(false, false)
    }
}
