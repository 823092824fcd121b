package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Confirm click callback on dialog of "End PartyUp"
 */
internal class EndPartyUpConfirmClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    /**
     * Shares onOffConfirm with the BlockParty and DoubleUp dialogs; skipped if no presenter.
     */
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onOffConfirm()
    }
}
