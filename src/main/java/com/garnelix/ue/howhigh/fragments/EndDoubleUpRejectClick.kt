package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Reject click callback on dialog of "End DoubleUp"
 */
internal class EndDoubleUpRejectClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    /**
     * Shares onOffReject with the BlockParty and PartyUp dialogs; skipped if no presenter.
     */
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onOffReject()
    }
}
