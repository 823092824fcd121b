/*
 * Extends the legacy speaker view with setters for the speaker name and description, both passed
 * as string resource IDs, and for the speaker icon, which is taken from a LegacySpeaker.
 */
package com.garnelix.ue.howhigh.contract

import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.model.LegacySpeaker

interface IHelpOnboardingSpeakerPowerOnView : ILegacySpeakerView {
    fun setSpeakerName(@StringRes nameId: Int)
    fun setDescription(@StringRes descriptionId: Int)
    fun setSpeakerIcon(legacySpeaker: LegacySpeaker)
}
