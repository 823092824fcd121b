/*
 * A (DialogInterface) -> Unit callback that asks the presenter to save a new preset, picking the
 * name by the current mode, then nulls activeModalDialog; the passed dialog is unused.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

import com.garnelix.ue.howhigh.model.EqualizerViewMode

class SaveAsNewListener(private val fragment: EqualizerRDFragment) : Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // The typed name is sent only in EditNameAndValues mode; in every other mode an empty
        // string is passed.
        fragment.presenter?.onSaveAsNewClicked(
            when (fragment.currentMode) {
                // The field text is sent exactly as typed, with no trimming.
                EqualizerViewMode.EditNameAndValues -> fragment.binding.etNameEditor.text.toString()
                else -> ""
            }
        )
        fragment.activeModalDialog = null
    }
}
