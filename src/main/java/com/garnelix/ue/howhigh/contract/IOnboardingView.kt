/*
 * View contract that lists speakers from an array of LegacySpeaker and shows details for one of
 * them.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface IOnboardingView : IView {

    fun showSpeakers(speakers: Array<LegacySpeaker>)

    fun showSpeakerInfo(legacySpeaker: LegacySpeaker)
}
