/*
 * Positive-button callback that RamDialogBuilder wires up for the controls screen; it hands the
 * stored popup type to the presenter, if present.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

import com.garnelix.ue.howhigh.model.RamPopupType

class RamDialogPositiveListener(private val fragment: SpeakerControlsFragment, private val type: RamPopupType) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.presenter?.onRamDialogPositiveButtonClicked(type)
    }
}
