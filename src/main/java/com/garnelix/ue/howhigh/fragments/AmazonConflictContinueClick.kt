package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Click callback of "Continue" on dialog for Amazon Alert "Device Conflict"
 */
internal class AmazonConflictContinueClick(
    private val fragment: SpeakerControlsFragment,
    private val playbackEventCollector: String
) : (DialogInterface) -> Unit {

    /**
     * The collector string is passed through unchanged; nothing happens when the presenter is
     * null.
     */
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onAmazonConflictContinueClicked(playbackEventCollector)
    }
}
