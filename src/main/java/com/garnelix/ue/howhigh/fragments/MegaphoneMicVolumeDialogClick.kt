/*
 * Dialog click callback that forwards the click to the presenter's megaphone mic-volume handler
 * and does nothing when the presenter is null.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * For MegaphoneMicVolume dialog
 */
internal class MegaphoneMicVolumeDialogClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onMegaphoneMicVolumeDialogClicked()
    }
}
