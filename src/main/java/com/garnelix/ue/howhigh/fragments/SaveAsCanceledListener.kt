/*
 * A () -> Unit callback that reads fragment.binding, so the fragment's view binding must be
 * available when it runs; it ends by nulling activeModalDialog.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.InputHelper

class SaveAsCanceledListener(private val fragment: EqualizerRDFragment) : Function0<Unit> {
    override fun invoke() {
        // Turns saving back on and brings the keyboard up over the name field so editing can go
        // on.
        fragment.enableSaveButton(true)
        with(fragment.binding.etNameEditor) {
            InputHelper.forceShowSoftKeyboard(this)
        }
        fragment.activeModalDialog = null
    }
}
