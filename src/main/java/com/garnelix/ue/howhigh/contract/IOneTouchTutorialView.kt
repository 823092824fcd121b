/*
 * View contract that builds the tutorial adapter for a device type and colour, then advances
 * pages.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.view.base.IView

interface IOneTouchTutorialView : IView {

    fun initTutorialAdapter(deviceType: DeviceType, tutorialColor: Int)

    fun goNextPage()
}
