/*
 * Clears the fragment's active modal when the delete confirmation is cancelled.
 */
package com.garnelix.ue.howhigh.fragments

internal class DeleteConfirmationCanceledListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
