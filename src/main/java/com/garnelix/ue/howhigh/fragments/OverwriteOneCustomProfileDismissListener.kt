/*
 * Dismiss-side counterpart of the cancel and destroy callbacks. The DialogInterface argument is
 * ignored and activeModalDialog is set to null.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Runs with the dialog passed in and only clears the fragment's reference to the open modal.
 */
class OverwriteOneCustomProfileDismissListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        fragment.activeModalDialog = null
    }
}
