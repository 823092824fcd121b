package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Click callback that dismisses the dialog of "Enable Device Manually"
 */
internal class EnableDeviceManuallyDismissClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    /**
     * Allows state loss so dismissing works after the fragment's state is saved.
     */
    override fun invoke(it: DialogInterface) {
        fragment.enableDeviceManuallyDialog?.dismissAllowingStateLoss()
    }

}
