/*
 * Clears the fragment's active modal reference once the delete confirmation is destroyed.
 */
package com.garnelix.ue.howhigh.fragments

internal class DeleteConfirmationDestroyListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
