/*
 * Shows a header with a speaker name and the array of legacy speakers to pick from.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface IDoubleUpHelpDevicesListView : IView {
    fun setHeader(speakerName: String)
    fun showSpeakers(speakers: Array<LegacySpeaker>)
}
