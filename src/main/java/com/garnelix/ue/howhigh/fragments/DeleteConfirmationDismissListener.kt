/*
 * Dismisses the delete confirmation with dismissAllowingStateLoss, so it can run after the
 * fragment's state is saved, then nulls the modal reference.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class DeleteConfirmationDismissListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.activeModalDialog?.dismissAllowingStateLoss()
        fragment.activeModalDialog = null
    }
}
