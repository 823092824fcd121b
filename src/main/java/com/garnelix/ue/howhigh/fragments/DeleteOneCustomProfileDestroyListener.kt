/*
 * Clears the fragment's active modal reference when this delete prompt is destroyed.
 */
package com.garnelix.ue.howhigh.fragments

internal class DeleteOneCustomProfileDestroyListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
