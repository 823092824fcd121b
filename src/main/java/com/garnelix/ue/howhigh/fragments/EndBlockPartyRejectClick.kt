package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Reject click callback on dialog of "End Block Party"
 */
internal class EndBlockPartyRejectClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    /**
     * Shares onOffReject with the DoubleUp and PartyUp dialogs; skipped if no presenter.
     */
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onOffReject()
    }
}
