/*
 * Declares the actions of the needs-update screen: sending instructions, and opening the speaker
 * list with SpeakerListTransitionData for the transition.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerNeedsUpdatePresenter : IPresenter {
    fun onSendInstructionsClicked()
    fun onSpeakerListClicked(transition: SpeakerListTransitionData)
}
