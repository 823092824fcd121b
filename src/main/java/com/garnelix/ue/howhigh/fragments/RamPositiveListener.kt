/*
 * Positive-button callback for a RAM popup that passes the stored popup type to the presenter, so
 * the presenter can tell which popup was accepted.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import com.garnelix.ue.howhigh.model.RamPopupType

internal class RamPositiveListener(
    private val fragment: SpeakerSettingsFragment,
    private val type: RamPopupType
  )  : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // Skipped when the fragment has no presenter.
        fragment.presenter?.onRamDialogPositiveButtonClicked(type)
    }
}
