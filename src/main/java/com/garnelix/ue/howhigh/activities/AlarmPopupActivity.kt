/*
 * Shows a full-screen alarm popup for one device that can appear over the lock screen and turn the
 * display on. The device MAC and snoozing state come from the launching intent and go to the
 * presenter. The presenter then drives the view through showTime, showSnoozing, close and the
 * three alarm actions. Button clicks go back to the presenter, and stop, snooze and cancel-snooze
 * each start AlarmService with the MAC under device_mac. showTime runs a once-a-minute clock
 * ticker that onPause disposes.
 */
package com.garnelix.ue.howhigh.activities

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.garnelix.ue.boom.core.alarm.AlarmService
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IAlarmPopupPresenter
import com.garnelix.ue.howhigh.contract.IAlarmPopupView
import com.garnelix.ue.howhigh.databinding.ActivityAlarmPopupBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmPopupActivity : HowHighActivity<IAlarmPopupPresenter, ActivityAlarmPopupBinding>(), IAlarmPopupView {

    override val checkBluetoothPermission = false

    override val bindingInflater: (LayoutInflater) -> ActivityAlarmPopupBinding get() = ActivityAlarmPopupBinding::inflate

    companion object {
        /**
         * Period of the clock ticker and the base for the first delay: 60 seconds.
         */
        val MINUTE_IN_SECONDS: Long = TimeUnit.MINUTES.toSeconds(1)
    }

    /**
     * The clock ticker's subscription; each showTime call replaces it and onPause disposes it.
     */
    private var timeUpdater: Disposable? = null

    override var presenter: IAlarmPopupPresenter?

    init { presenter = getKoin().rootScope.get<IAlarmPopupPresenter>() }

    /**
     * The getter reads the view from the layout binding, and the empty setter discards any
     * assignment, so the base class always gets the layout's mask view.
     */
    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(_) {}

    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(_) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitSystemWindows(shouldFit = true)

        // The !! throws if the launching intent has no device_mac extra; an ALARM_SNOOZING action
        // starts the popup in the snoozing state.
        presenter?.init(
            deviceMAC = intent.getStringExtra("device_mac")!!,
            isSnoozing = intent.action == "ALARM_SNOOZING"
        )
        // API 27 and later use the activity methods and ask the keyguard to dismiss itself; older
        // versions set the matching window flags, which also keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }
        binding.stopButton.setOnClickListener { presenter?.onStopClick() }
        binding.snoozeButton.setOnClickListener { presenter?.onSnoozeClick() }
        binding.cancelButton.setOnClickListener { presenter?.onCancelClick() }
        // The clock follows the system's 12- or 24-hour setting.
        binding.time.setIs24HourView(DateFormat.is24HourFormat(this))
    }

    override fun onBackPressed() { Timber.d("Ignore back on alarm popup") } // No exit on back press

    override fun showTime() {
        showSnoozing(false)
        // Dispose any earlier ticker so that repeated showTime calls leave only one running.
        timeUpdater?.dispose()
        // Seconds until the next minute boundary: at 10:15:42 the delay is 60 - 42 = 18, so ticks
        // fall at 10:16:00 and every 60 seconds after; at second 0 the delay is a full 60.
        val delay = MINUTE_IN_SECONDS - Calendar.getInstance().get(Calendar.SECOND)
        // doOnSubscribe draws the current time at once, so the clock is filled in before the first
        // tick arrives.
        timeUpdater = Observable.interval(delay, MINUTE_IN_SECONDS, TimeUnit.SECONDS)
            .applyBackgroundTaskSchedulers()
            .doOnSubscribe { updateTime() }
            .subscribe { updateTime() }
    }

    override fun onPause() {
        super.onPause()
        // The clock stays stopped until the presenter calls showTime again.
        timeUpdater?.dispose()
    }

    private fun updateTime() {
        val c = Calendar.getInstance()
        binding.time.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
    }

    /**
     * true hides the clock, snooze and stop buttons and shows the snoozing text and cancel button;
     * false does the reverse, which is what showTime uses.
     */
    override fun showSnoozing(show: Boolean) {
        binding.apply {
            time.visibility = if (show) View.GONE else View.VISIBLE
            snoozeButton.visibility = if (show) View.GONE else View.VISIBLE
            stopButton.visibility = if (show) View.GONE else View.VISIBLE
            textSnoozing.visibility = if (show) View.VISIBLE else View.GONE
            cancelButton.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun close() = finish()

    /**
     * Each of the three action methods sends its own action name to AlarmService, with the MAC,
     * which may be null, as the device_mac extra.
     */
    override fun stopAlarm(deviceMAC: String?) {
        val intent = Intent(this, AlarmService::class.java)
        intent.action = "com.garnelix.ue.boom.core.alarm.AlarmService.ALARM_STOP_ACTION"
        intent.putExtra("device_mac", deviceMAC)
        startService(intent)
    }

    override fun snoozeAlarm(deviceMAC: String?) {
        val intent = Intent(this, AlarmService::class.java)
        intent.action = "com.garnelix.ue.boom.core.alarm.AlarmService.ALARM_SNOOZE_ACTION"
        intent.putExtra("device_mac", deviceMAC)
        startService(intent)
    }

    override fun cancelSnoozeAlarm(deviceMAC: String?) {
        val intent = Intent(this, AlarmService::class.java)
        intent.action = "com.garnelix.ue.boom.core.alarm.AlarmService.ALARM_CANCEL_SNOOZE_ACTION"
        intent.putExtra("device_mac", deviceMAC)
        startService(intent)
    }
}
