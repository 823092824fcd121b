package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Click handler to dialog for Amazon Alert "Cant Play"
 */
internal object AmazonCantPlayDismissClick : (DialogInterface) -> Unit {
    /**
     * Only dismisses; no presenter call is made when the user acknowledges.
     */
    override fun invoke(it: DialogInterface) = it.dismiss()
}
