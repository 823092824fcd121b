/*
 * Implements Function0<Unit>, so it can be passed wherever a () -> Unit is expected, holding one
 * EqualizerRDFragment.
 */
package com.garnelix.ue.howhigh.fragments

/**
 * Takes no arguments and only clears the fragment's reference to the modal.
 */
class SaveOneCustomProfileDestroyListener(private val fragment: EqualizerRDFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
