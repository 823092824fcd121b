/*
 * Confirm handler that tells the presenter the firmware update was confirmed, or does nothing
 * without one.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class FirmwareUpdateConfirmListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onFirmwareUpdateConfirmed()
    }
}
