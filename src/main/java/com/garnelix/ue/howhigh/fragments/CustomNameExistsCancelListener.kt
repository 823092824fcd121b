/*
 * Handles the Cancel button of the name-exists dialog with overwrite: it reopens the keyboard on
 * the name editor, dismisses the fragment's active modal and clears that reference.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import com.garnelix.ue.boom.core.InputHelper

internal class CustomNameExistsCancelListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        InputHelper.forceShowSoftKeyboard(fragment.binding.etNameEditor)
        fragment.activeModalDialog?.dismissAllowingStateLoss()
        fragment.activeModalDialog = null
    }
}
