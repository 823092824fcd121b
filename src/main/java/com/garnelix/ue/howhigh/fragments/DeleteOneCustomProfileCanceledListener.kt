/*
 * Clears the fragment's active modal when this delete prompt is cancelled.
 */
package com.garnelix.ue.howhigh.fragments

internal class DeleteOneCustomProfileCanceledListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
