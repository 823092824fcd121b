/*
 * Tells the presenter to delete the single custom preset, passing no name, then clears the
 * fragment's active modal.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class DeleteOneCustomProfileListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.presenter?.onDeleteOneCustomConfirmed()
        fragment.activeModalDialog = null
    }
}
