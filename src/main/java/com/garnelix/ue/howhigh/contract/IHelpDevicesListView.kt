/*
 * Shows legacy speakers and a header, and shows how-to or support pages by an Int URL id.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface IHelpDevicesListView: IView {
    fun showSpeakers(speakers: Array<LegacySpeaker>)
    fun setHeader()
    fun showHowTo(urlId: Int)
    fun showSupport(urlId: Int)
}
