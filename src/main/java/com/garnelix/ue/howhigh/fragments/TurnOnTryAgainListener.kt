/*
 * Dialog callback that retries through the presenter's onPowerClicked; does nothing while the
 * presenter is null.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class TurnOnTryAgainListener(private val fragment: SpeakerControlsFragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.presenter?.onPowerClicked()
    }
}
