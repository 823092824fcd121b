package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.AbstractAlertBuilder
import com.garnelix.ue.howhigh.helper.AlertBuilder
import com.garnelix.ue.howhigh.model.RamPopupType

/**
 * Fills an alert from a RamPopupType: title, layout, buttons and a non-cancellable light theme.
 */
class RamDialogBuilder(private val type: RamPopupType, private val fragment: SpeakerControlsFragment) : (AlertBuilder) -> Unit {
    override fun invoke(alert: AlertBuilder) {
        alert.titleId = type.titleResId
        alert.viewId = type.layoutResId
        (alert as AbstractAlertBuilder).apply {
            positive(type.positiveButtonResId) { RamDialogPositiveListener(fragment, type).invoke(it) }
            // A null negativeButtonResId means the dialog shows only the positive button.
            type.negativeButtonResId?.run {
                negative(this) { RamDialogNegativeListener(fragment, type).invoke(it) }
            }
        }
        // These flags keep the dialog open across stop and button clicks, so only the presenter's
        // handling closes it.
        alert.themeStyle = R.style.AllertDialog_Light
        alert.dismissOnStop = false
        alert.autoDismiss = false
        alert.cancellable = false
    }

}
