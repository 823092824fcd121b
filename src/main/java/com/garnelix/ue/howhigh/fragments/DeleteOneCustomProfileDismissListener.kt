/*
 * On dismiss it only clears the fragment's modal reference and does not call
 * dismissAllowingStateLoss itself.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class DeleteOneCustomProfileDismissListener(private val fragment: EqualizerRDFragment): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.activeModalDialog = null
    }
}
