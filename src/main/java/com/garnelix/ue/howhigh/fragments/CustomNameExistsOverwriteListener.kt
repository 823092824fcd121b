/*
 * Passes the conflicting name to the presenter's overwrite handler, which is skipped when
 * presenter is null, and then drops the modal reference.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class CustomNameExistsOverwriteListener(private val fragment: EqualizerRDFragment, private val name: String): (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        fragment.presenter?.onOverwritePresetClicked(name)
        fragment.activeModalDialog = null
    }
}
