/*
 * Drives the popup shown when a device's alarm fires or is snoozing. init must be called before
 * onStart with the device MAC and the starting snooze flag. onStart follows that MAC's alarm
 * record state, switching the view to the snoozing screen or the time, or closing it when the
 * alarm turns off. Button clicks pass the MAC to the view's alarm actions, then update or close
 * the popup.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IAlarmPopupPresenter
import com.garnelix.ue.howhigh.contract.IAlarmPopupView
import com.garnelix.ue.howhigh.presenters.base.ActivityPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility

/**
 * Describes data population and user interaction flows for alarm event window
 * when alarm fire or snoozing
 */
class AlarmPopupPresenter(
        val deviceManager: DeviceManager,
        val alarmRepository: AlarmRepository,
        permissionUtility: PermissionUtility
) : ActivityPresenter<IAlarmPopupView>(permissionUtility), IAlarmPopupPresenter {
    /**
     * Accessing this before init throws, so onStart depends on init having run.
     */
    private lateinit var deviceMAC: String
    private var isSnoozing: Boolean = false

    override fun init(deviceMAC: String, isSnoozing: Boolean) {
        this.deviceMAC = deviceMAC
        this.isSnoozing = isSnoozing
    }

    override fun onStart() {
        super.onStart()
        // The record lookup is force-unwrapped, so a MAC with no alarm record throws here.
        subscribeToVisibleLifecycle(
                alarmRepository.getRecord(deviceMAC)!!.stateObservable
                        .applyBackgroundTaskSchedulers()
                        .subscribe { alarmStatus ->
                            when (alarmStatus) {
                                AlarmState.SNOOZE -> {
                                    // Kept so that a later onStart opens straight on the snoozing
                                    // screen.
                                    isSnoozing = true
                                    view?.showSnoozing()
                                }
                                AlarmState.OFF -> view?.close()
                                AlarmState.FIRE -> view?.showTime()
                                else -> {

                                }
                            }
                        }
        )
        // Shows the screen matching the current flag without waiting for a state emission.
        if (isSnoozing) {
            view?.showSnoozing()
        } else {
            view?.showTime()
        }
    }

    override fun onStopClick() {
        view?.stopAlarm(deviceMAC)
        view?.close()
    }

    override fun onSnoozeClick() {
        view?.snoozeAlarm(deviceMAC)
        view?.showSnoozing()
    }

    override fun onCancelClick() {
        view?.cancelSnoozeAlarm(deviceMAC)
        view?.close()
    }
}
