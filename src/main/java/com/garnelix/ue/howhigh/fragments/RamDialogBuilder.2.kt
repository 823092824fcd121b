package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.AlertBuilder
import com.garnelix.ue.howhigh.model.RamPopupType

internal class RamDialogBuilder(
    private val type: RamPopupType,
    private val fragment: SpeakerSettingsFragment
  ): (AlertBuilder) -> Unit{
    override fun invoke(builder: AlertBuilder) {
        builder.titleId = type.titleResId
        builder.viewId = type.layoutResId
        builder.positive(
            type.positiveButtonResId,
            listener = RamPositiveListener(fragment, type)
        )
        // A null negative resource leaves the dialog with a single button.
        type.negativeButtonResId?.let { resId ->
            builder.negative(resId, listener = RamNegativeListener(fragment, type))
        }
        builder.themeStyle = R.style.AllertDialog_Light
        // All three flags keep the dialog up until a button is pressed: it survives stop, stays
        // after clicks, and ignores back or outside taps.
        builder.dismissOnStop = false
        builder.autoDismiss = false
        builder.cancellable = false
    }
}
