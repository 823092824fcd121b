/*
 * Negative-button callback that RamDialogBuilder wires up for the controls screen; it passes its
 * stored popup type to the presenter, if one exists.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

import com.garnelix.ue.howhigh.model.RamPopupType

class RamDialogNegativeListener(private val fragment: SpeakerControlsFragment, private val type: RamPopupType) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.presenter?.onRamDialogNegativeButtonClicked(type)
    }
}
