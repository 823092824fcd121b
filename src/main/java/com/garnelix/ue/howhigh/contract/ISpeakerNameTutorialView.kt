/*
 * Declares how the tutorial is set up, with a new name, an optional old name and a device type,
 * and how it moves to the next page.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakerNameTutorialView : IView {
    fun initTutorialAdapter(newName: String, oldName: String?, deviceType: DeviceType)
    fun goNextPage()
}
