/*
 * Pairs each intercom microphone position with its tooltip message and tooltip image, both stored
 * as Android resource IDs.
 */
package com.garnelix.ue.howhigh.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.R

enum class IntercomMicType(@StringRes val messageResId: Int, @DrawableRes val imageResId: Int) {
    Top(R.string.intercom_tooltip_message_top, R.drawable.intercom_tooltip_top_mic),
    Bottom(R.string.intercom_tooltip_message_bottom, R.drawable.intercom_tooltip_bottom_mic)
}
