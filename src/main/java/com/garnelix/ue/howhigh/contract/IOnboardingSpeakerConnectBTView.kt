/*
 * Legacy-speaker view contract adding a name setter that takes a string resource ID.
 */
package com.garnelix.ue.howhigh.contract

import androidx.annotation.StringRes

interface IOnboardingSpeakerConnectBTView : ILegacySpeakerView {
    fun setSpeakerName(@StringRes nameResId: Int)
}
