/*
 * Extends the legacy speaker view with a speaker-name setter that takes a string resource ID.
 */
package com.garnelix.ue.howhigh.contract

import androidx.annotation.StringRes

interface IHelpOnboardingSpeakerConnectBTView : ILegacySpeakerView {
    fun setSpeakerName(@StringRes nameId: Int)
}
