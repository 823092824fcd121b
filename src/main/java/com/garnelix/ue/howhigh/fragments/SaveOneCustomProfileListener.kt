/*
 * A (DialogInterface) -> Unit callback that confirms saving through
 * presenter.onSaveOneCustomConfirmed and then drops the fragment's stored dialog; the dialog
 * argument is unused.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class SaveOneCustomProfileListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // The presenter is asked to save only if it exists; the modal reference is cleared either
        // way.
        fragment.presenter?.onSaveOneCustomConfirmed()
        fragment.activeModalDialog = null
    }
}
