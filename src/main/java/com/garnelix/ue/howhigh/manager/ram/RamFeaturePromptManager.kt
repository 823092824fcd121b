/*
 * Callers report speaker events (added, removed, standby state read, BLE feature used, standby
 * turned off by hand) and popup answers. Each call updates the speaker's device record through the
 * chronicler and schedules or cancels notifications through NotificationWorker. When a scheduled
 * notification is due, the worker calls showNotification, which stores the matching popup in the
 * record and posts the notification. The speaker screen then asks getRequiredToShowRamPopup and
 * reports the answer back. Most calls do nothing for an address that has no record.
 */
package com.garnelix.ue.howhigh.manager.ram

import android.content.Context
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.howhigh.BuildConfig
import com.garnelix.ue.howhigh.manager.work.notification.NotificationWorker
import com.garnelix.ue.howhigh.model.RamPopupType
import timber.log.Timber

/**
 * Standby ("RAM": remote power on over BLE) prompts. A speaker with standby off is reminded that
 * standby keeps it in control; a speaker with standby on whose BLE features go unused for
 * MAXIMIZE_BATTERY_DELAY is offered to turn standby off and save battery. Each BLE feature use
 * restarts that timer; after MAX_TIMER_RESETS uses the app stops tracking. The state lives in the
 * device record: the timer start, the reset count and the popup still to show, which is shown once
 * per app version.
 */
class RamFeaturePromptManager(
    private val context: Context,
    private val chronicler: DeviceChronicler,
    private val ramNotificationManager: RamNotificationManager,
    private val userPrefs: UserPrefs
) {

    fun onSpeakerAdded(address: String) {
        // A new speaker starts with a fresh battery timer and no restarts.
        record(address)?.edit(chronicler) {
            ramFeatureTimer = System.currentTimeMillis()
            ramFeatureTimerResetCount = 0
        }
        // The first standby reminder comes one day (1440 minutes) after the speaker is added.
        schedule(NotificationType.StayInControlNewSpeaker, STAY_IN_CONTROL_DELAY, address)
    }

    fun onSpeakerRemoved(address: String) {
        // Every notification type is cancelled, both as a scheduled job and as a posted
        // notification.
        NotificationType.entries.forEach {
            NotificationWorker.cancelScheduledNotification(context, it, address)
            ramNotificationManager.cancelNotification(it, address)
        }
    }

    /**
     * The speaker reported its standby state: standby on starts (or keeps) the battery timer,
     * standby off drops it and reminds the user of remote control.
     */
    fun onBleStateFetched(address: String, enabled: Boolean) {
        val record = record(address) ?: return
        if (enabled) {
            cancel(NotificationType.StayInControl, address)
            // Once MAX_TIMER_RESETS is reached no battery prompt is scheduled, though the
            // stay-in-control reminder above is still cancelled.
            if (!isTracking(record)) return
            // A negative timer is restarted from now.
            if (record.ramFeatureTimer < 0) record.edit(chronicler) { ramFeatureTimer = System.currentTimeMillis() }
            // Minutes left of the 20160. A timer started ten days ago (14400 minutes) leaves 5760.
            // One started twenty days ago gives a negative value, which becomes 0 below, so the
            // prompt is due at once.
            val left = MAXIMIZE_BATTERY_DELAY - (System.currentTimeMillis() - record.ramFeatureTimer) / MINUTE
            schedule(maximizeBatteryType(record), left.coerceAtLeast(0L), address)
        } else {
            cancel(NotificationType.MaximizeBattery, address)
            cancel(NotificationType.MaximizeBatteryWithQuestion, address)
            // in place of a new speaker's reminder, which says the same
            cancel(NotificationType.StayInControlNewSpeaker, address)
            schedule(NotificationType.StayInControl, STAY_IN_CONTROL_DELAY, address)
        }
    }

    /**
     * A BLE feature (remote power on/off) was used: the battery timer starts over; the last
     * allowed restart ends the tracking and tells the user so.
     */
    fun onBleFeatureUsed(address: String) {
        val record = record(address) ?: return
        if (!isTracking(record)) return
        record.edit(chronicler) {
            ramFeatureTimer = System.currentTimeMillis()
            // The count rises by one per use; once the stored count reaches MAX_TIMER_RESETS (3),
            // the check above returns early on every later use.
            ramFeatureTimerResetCount = record.ramFeatureTimerResetCount + 1
        }
        // The pending battery prompts are dropped before a new one is scheduled for the full
        // fourteen days.
        cancel(NotificationType.MaximizeBattery, address)
        cancel(NotificationType.MaximizeBatteryWithQuestion, address)
        if (isTracking(record)) {
            schedule(maximizeBatteryType(record), MAXIMIZE_BATTERY_DELAY, address)
        } else {
            setPopup(record, RamPopupType.StopsTracking)
        }
    }

    fun onBleModeManuallyDisabled(address: String) {
        val record = record(address) ?: return
        cancel(NotificationType.MaximizeBattery, address)
        cancel(NotificationType.MaximizeBatteryWithQuestion, address)
        // Turning standby off by hand stores the no-control popup instead of scheduling a timed
        // notification.
        setPopup(record, RamPopupType.NoControl)
    }

    /**
     * The popup still to show for this speaker, or null; a popup answered in this app version is
     * not shown again.
     */
    fun getRequiredToShowRamPopup(address: String): RamPopupType? {
        val record = record(address) ?: return null
        // Example: answered while VERSION_CODE is 42, the stored value is 42, so nothing shows in
        // that version; setPopup writes 0, which lets the next popup through.
        if (record.showRamPopupOnConnectedForAppVersionGreaterThen >= BuildConfig.VERSION_CODE) return null
        // The -1 left by onPopupAnswered, or any index past the entries, gives null.
        return RamPopupType.entries.getOrNull(record.ramPopupTypeIndexToShow)
    }

    fun onRamPositiveButtonClicked(type: RamPopupType, address: String) {
        val record = record(address) ?: return
        onPopupAnswered(record)
        // "Still using remote power on?" answered yes: the battery timer starts over.
        if (type == RamPopupType.MaximizeBatteryWithQuestionRegularSpeaker || type == RamPopupType.MaximizeBatteryWithQuestionSpecificSpeaker) {
            record.edit(chronicler) { ramFeatureTimer = System.currentTimeMillis() }
        }
    }

    fun onRamNegativeButtonClicked(type: RamPopupType, address: String) {
        val record = record(address) ?: return
        onPopupAnswered(record)
        // Answered no: offer to turn standby off right away.
        when (type) {
            // Only the question popups lead to a follow-up; a no to any other popup just ends it.
            RamPopupType.MaximizeBatteryWithQuestionRegularSpeaker -> setPopup(record, RamPopupType.MaximizeBatteryRegularSpeaker)
            RamPopupType.MaximizeBatteryWithQuestionSpecificSpeaker -> setPopup(record, RamPopupType.MaximizeBatterySpecificSpeaker)
            else -> {}
        }
    }

    /**
     * Called by NotificationWorker when a scheduled notification is due: the matching popup is
     * kept for the next visit of the speaker screen and the notification is posted.
     */
    fun showNotification(notificationType: NotificationType, speakerAddress: String?) {
        val record = speakerAddress?.let { record(it) } ?: return
        // More than one known record chooses the Specific variants.
        val specific = chronicler.records.size > 1
        val popup = when (notificationType) {
            // The new-speaker reminder shares the popup of the ordinary reminder.
            NotificationType.StayInControl, NotificationType.StayInControlNewSpeaker ->
                if (specific) RamPopupType.StayInControlSpecificSpeaker else RamPopupType.StayInControlRegularSpeaker
            NotificationType.MaximizeBatteryWithQuestion ->
                if (specific) RamPopupType.MaximizeBatteryWithQuestionSpecificSpeaker else RamPopupType.MaximizeBatteryWithQuestionRegularSpeaker
            NotificationType.MaximizeBattery ->
                if (specific) RamPopupType.MaximizeBatterySpecificSpeaker else RamPopupType.MaximizeBatteryRegularSpeaker
        }
        setPopup(record, popup)
        ramNotificationManager.showNotification(notificationType, record.address)
    }

    private fun onPopupAnswered(record: DeviceRec) {
        record.edit(chronicler) {
            // Clearing the index and stamping the version both hide the popup; a later setPopup
            // undoes both.
            ramPopupTypeIndexToShow = -1
            showRamPopupOnConnectedForAppVersionGreaterThen = BuildConfig.VERSION_CODE
        }
    }

    private fun setPopup(record: DeviceRec, type: RamPopupType) {
        Timber.d("RAM popup $type required for ${record.address}")
        record.edit(chronicler) {
            ramPopupTypeIndexToShow = type.ordinal
            // 0 is below any version code, so the new popup shows even in a version where an
            // earlier one was answered.
            showRamPopupOnConnectedForAppVersionGreaterThen = 0
        }
    }

    /**
     * Reset counts 0, 1 and 2 keep tracking; 3 ends it.
     */
    private fun isTracking(record: DeviceRec) = record.ramFeatureTimerResetCount < MAX_TIMER_RESETS

    /**
     * A speaker whose BLE features were never used is offered the battery saving outright;
     * otherwise the user is first asked whether remote control is still wanted.
     */
    private fun maximizeBatteryType(record: DeviceRec) =
        if (record.ramFeatureTimerResetCount == 0) NotificationType.MaximizeBattery else NotificationType.MaximizeBatteryWithQuestion

    private fun record(address: String): DeviceRec? = chronicler.getRecord(address)

    /**
     * In builds with the test flag, every delay becomes one minute.
     */
    private fun schedule(type: NotificationType, minutes: Long, address: String) =
        NotificationWorker.scheduleNotification(context, type, if (testEnvironment) 1L else minutes, address)

    private fun cancel(type: NotificationType, address: String) {
        NotificationWorker.cancelScheduledNotification(context, type, address)
        ramNotificationManager.cancelNotification(type, address)
    }

    private val testEnvironment get() = BuildConfig.ENABLE_TEST_ENVERONMENT_FOR_RAM_NOTIFICATIONS

    companion object {
        /**
         * Milliseconds per minute, turning the timer's age in milliseconds into minutes.
         */
        private const val MINUTE = 60 * 1000L
        /**
         * 1440 minutes, one day.
         */
        const val STAY_IN_CONTROL_DELAY = 24 * 60L                 // minutes
        /**
         * 20160 minutes, fourteen days.
         */
        const val MAXIMIZE_BATTERY_DELAY = 14 * 24 * 60L           // minutes
        const val MAX_TIMER_RESETS = 3
    }
}
