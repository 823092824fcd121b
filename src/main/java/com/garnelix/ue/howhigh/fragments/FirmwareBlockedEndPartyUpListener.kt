/*
 * Confirm handler that forwards the end-party-up choice to the presenter, or does nothing without
 * one.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class FirmwareBlockedEndPartyUpListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onEndPartyUpConfirmed()
    }
}
