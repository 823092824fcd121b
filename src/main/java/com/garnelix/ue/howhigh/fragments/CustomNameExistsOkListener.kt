/*
 * Handles the OK button of the name-exists dialog without overwrite: it reopens the keyboard on
 * the name editor, dismisses the active modal and clears it.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import com.garnelix.ue.boom.core.InputHelper

internal class CustomNameExistsOkListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        InputHelper.forceShowSoftKeyboard(fragment.binding.etNameEditor)
        fragment.activeModalDialog?.dismissAllowingStateLoss()
        fragment.activeModalDialog = null
    }
}
