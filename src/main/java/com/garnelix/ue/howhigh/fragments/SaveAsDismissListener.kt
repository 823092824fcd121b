/*
 * A (DialogInterface) -> Unit callback that closes the stored dialog itself, turns the save button
 * back on and drops the reference; the passed dialog is unused.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class SaveAsDismissListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // Dismisses through the stored reference before clearing it, because once it is null there
        // is nothing left to dismiss.
        fragment.activeModalDialog?.dismissAllowingStateLoss()
        fragment.enableSaveButton(true)
        fragment.activeModalDialog = null
    }
}
