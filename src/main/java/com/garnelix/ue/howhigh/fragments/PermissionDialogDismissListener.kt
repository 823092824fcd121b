/*
 * Dialog callback reporting a permission dialog button click to the fragment's presenter, skipped
 * when the presenter is null.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class PermissionDialogDismissListener(private val fragment: SpeakerControlsFragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.presenter?.onPermissionDialogButtonClicked()
    }

}
