package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Reject click callback on dialog of "End PartyUp"
 */
internal class EndPartyUpRejectClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    /**
     * Shares onOffReject with the BlockParty and DoubleUp dialogs; skipped if no presenter.
     */
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onOffReject()
    }
}
