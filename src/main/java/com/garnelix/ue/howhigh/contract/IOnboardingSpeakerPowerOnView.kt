/*
 * Legacy-speaker view contract adding a command that sets an icon from a LegacySpeaker.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker

interface IOnboardingSpeakerPowerOnView : ILegacySpeakerView {

    fun setSpeakerIcon(legacySpeaker: LegacySpeaker)
}
