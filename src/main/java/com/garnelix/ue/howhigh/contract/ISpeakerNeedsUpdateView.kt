/*
 * Declares the one call that fills in the speaker's name and its DeviceColorInfo.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakerNeedsUpdateView : IView {

    fun setSpeakerInfo(speakerName: String, deviceColorInfo: DeviceColorInfo)
}
