/*
 * Sends the stored name to presenter.onOverwritePresetClicked when invoked, then clears
 * activeModalDialog; a null presenter skips the request and the dialog argument is unused.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * The name is captured when the callback is built, so later edits to the field do not change it.
 */
class SaveAsOverwriteListener(private val fragment: EqualizerRDFragment, private val name: String) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.onOverwritePresetClicked(name)
        fragment.activeModalDialog = null
    }
}
