/*
 * Clears the fragment's active modal reference when that dialog is destroyed.
 */
package com.garnelix.ue.howhigh.fragments

internal class DefaultNameExistsDestroyListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
