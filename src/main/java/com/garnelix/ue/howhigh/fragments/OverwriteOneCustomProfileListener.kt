/*
 * Asks the presenter to overwrite the single custom preset, which is skipped if presenter is null,
 * and then clears the active modal.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class OverwriteOneCustomProfileListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.presenter?.onOverwriteOneCustomPresetClicked()
        fragment.activeModalDialog = null
    }
}
