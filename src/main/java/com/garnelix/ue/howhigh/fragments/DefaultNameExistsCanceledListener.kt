/*
 * Runs on an outside-touch cancel of the default-name-exists dialog: it reopens the name editor's
 * keyboard and clears the active modal.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.InputHelper

internal class DefaultNameExistsCanceledListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        InputHelper.forceShowSoftKeyboard(fragment.binding.etNameEditor)
        fragment.activeModalDialog = null
    }
}
