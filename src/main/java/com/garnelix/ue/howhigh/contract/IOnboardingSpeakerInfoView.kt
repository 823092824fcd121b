/*
 * View contract with three display commands, each taking a non-null LegacySpeaker: a connect
 * screen, compatible-speaker info or not-compatible info.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface IOnboardingSpeakerInfoView : IView {

    fun showConnect(legacySpeaker: LegacySpeaker)

    fun showCompatibleSpeakerInfo(legacySpeaker: LegacySpeaker)

    fun showNotCompatibleSpeakerInfo(legacySpeaker: LegacySpeaker)
}
