/*
 * Dialog callback that switches smart EQ off on its EqualizerRDFragment and clears that fragment's
 * open-modal reference; the dialog argument is not read.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class DisableSmartEQListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // Turns smart EQ off before the modal reference is cleared.
        fragment.enableSmartEQ(false)
        fragment.activeModalDialog = null
    }
}
