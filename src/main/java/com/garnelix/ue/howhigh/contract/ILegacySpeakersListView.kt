/*
 * Declares how a presenter fills the legacy speakers list with a header and speakers, and shows
 * info for one position.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface ILegacySpeakersListView : IView {
    fun setHeader(title: String, subtitle: String)
    /**
     * The callback reports a selection as an Int position, not as a LegacySpeaker.
     */
    fun showSpeakers(legacySpeakers: Array<LegacySpeaker>, onSpeakerSelectedCallback: OnSpeakerSelectedCallback)
    fun showSpeakerInfo(position: Int)

    interface OnSpeakerSelectedCallback {
        fun onSpeakerSelected(position: Int)
    }
}
