/*
 * Clears the fragment's active modal reference when the name-exists dialog is destroyed.
 */
package com.garnelix.ue.howhigh.fragments

internal class CustomNameExistsDestroyListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        fragment.activeModalDialog = null
    }
}
