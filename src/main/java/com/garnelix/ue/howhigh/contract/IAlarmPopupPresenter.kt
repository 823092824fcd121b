/*
 * Activity presenter for the alarm popup; init takes the device MAC and whether it is snoozing,
 * and the other methods handle the snooze, stop and cancel buttons.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IAlarmPopupPresenter : IActivityPresenter {
    fun init(deviceMAC: String, isSnoozing: Boolean)
    fun onSnoozeClick()
    fun onStopClick()
    fun onCancelClick()
}
