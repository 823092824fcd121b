/*
 * Dismisses the fragment's active modal with state loss allowed, then clears the reference. If no
 * modal is held, it only clears the reference.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class DefaultNameExistsDismissListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.activeModalDialog?.dismissAllowingStateLoss()
        fragment.activeModalDialog = null
    }
}
