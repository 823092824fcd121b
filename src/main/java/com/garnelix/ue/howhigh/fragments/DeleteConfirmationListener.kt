/*
 * Confirms deletion of the named preset by passing its name to the presenter, which is skipped if
 * presenter is null, and then clears the active modal.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class DeleteConfirmationListener(private val fragment: EqualizerRDFragment,
                                          private val name: String): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.presenter?.onDeletePresetConfirmed(name)
        fragment.activeModalDialog = null
    }
}
