/*
 * Dialog callback on EqualizerRDFragment that asks its presenter to end Party Up, then drops the
 * fragment's open-modal reference; the dialog argument is not read.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class EndPartyUpListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // The presenter call is skipped when the presenter is null, but the modal reference is
        // still cleared.
        fragment.presenter?.onEndPartyUpClicked()
        fragment.activeModalDialog = null
    }
}
