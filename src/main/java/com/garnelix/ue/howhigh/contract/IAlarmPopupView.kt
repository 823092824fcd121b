/*
 * Actions the alarm popup can take on a device, each given a nullable MAC, plus time and snooze
 * display.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IAlarmPopupView : IView {
    fun stopAlarm(deviceMAC: String?)
    fun cancelSnoozeAlarm(deviceMAC: String?)
    fun snoozeAlarm(deviceMAC: String?)
    fun showTime()
    /**
     * show defaults to true, so showSnoozing() with no argument displays the snoozing state.
     */
    fun showSnoozing(show: Boolean = true)
}
