package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Confirm click callback on dialog of "End Block Party"
 */
internal class EndBlockPartyConfirmClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    /**
     * Shares onOffConfirm with the DoubleUp and PartyUp dialogs; skipped if no presenter.
     */
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onOffConfirm()
    }

}
