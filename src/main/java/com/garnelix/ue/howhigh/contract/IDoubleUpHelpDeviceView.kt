/*
 * Shows a legacy speaker either as needing an update, with its name, DeviceColorInfo and whether
 * OTA is available, or as not supported.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface IDoubleUpHelpDeviceView : IView {
    fun showNeedUpdate(
        speakerName: String,
        deviceColorInfo: DeviceColorInfo,
        legacySpeaker: LegacySpeaker,
        isOTAAvailable: Boolean
    )

    fun showNotSupported(legacySpeaker: LegacySpeaker)
}
