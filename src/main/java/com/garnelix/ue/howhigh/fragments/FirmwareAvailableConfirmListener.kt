/*
 * Confirm handler that forwards the firmware-link press to the presenter, or does nothing without
 * one.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class FirmwareAvailableConfirmListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onFirmwareLinkPressed()
    }
}
