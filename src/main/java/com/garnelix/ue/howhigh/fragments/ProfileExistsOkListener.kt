/*
 * Being a Function1<DialogInterface, Unit>, it can stand in for a (DialogInterface) -> Unit
 * lambda; after it runs, activeModalDialog is null.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * Takes the dialog but does nothing with it beyond clearing the modal reference.
 */
class ProfileExistsOkListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        fragment.activeModalDialog = null
    }
}
