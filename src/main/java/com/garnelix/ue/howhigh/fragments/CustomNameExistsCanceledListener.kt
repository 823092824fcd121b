/*
 * Runs when the name-exists dialog is cancelled by an outside touch: it reopens the name editor's
 * keyboard and forgets the modal without dismissing it.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.InputHelper

internal class CustomNameExistsCanceledListener(private val fragment: EqualizerRDFragment): () -> Unit {
    override fun invoke() {
        InputHelper.forceShowSoftKeyboard(fragment.binding.etNameEditor)
        fragment.activeModalDialog = null
    }
}
