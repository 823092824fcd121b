/*
 * Drives AlarmPopupPresenter against a recording view and a real AlarmRepository over private
 * shared preferences. The test changes the alarm record's state directly, then waits with settle
 * until the view has seen the expected number of calls. The order of the recorded calls is the
 * contract under test: time on start, snoozing for a snooze made elsewhere, snooze to the device
 * on the button, then snoozing again and close when the alarm turns off.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmStorage
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.howhigh.contract.IAlarmPopupView
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The alarm popup: it shows the time while the alarm rings, follows a snooze made
 * elsewhere, sends snooze to the alarm, and closes when the alarm goes off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlarmPopupPresenterTest {

    /**
     * Records each view call as a string that carries the MAC, so one list comparison checks kind,
     * order and device.
     */
    private class View : IAlarmPopupView {
        val calls = mutableListOf<String>()
        override fun stopAlarm(deviceMAC: String?) { calls += "stop $deviceMAC" }
        override fun cancelSnoozeAlarm(deviceMAC: String?) { calls += "cancel $deviceMAC" }
        override fun snoozeAlarm(deviceMAC: String?) { calls += "snooze $deviceMAC" }
        override fun showTime() { calls += "time" }
        override fun showSnoozing(show: Boolean) { calls += "snoozing" }
        override fun close() { calls += "close" }
    }

    @Test
    fun `follows the alarm state`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = AlarmRepository(AlarmStorage(context.getSharedPreferences("alarm_popup_test", Context.MODE_PRIVATE), Gson()))
        // Changes made to this record's state are what the presenter is expected to pick up.
        val alarm = repository.getRecord(MAC)
        // The device-manager lambda throws, so the flow under test must not reach for a speaker.
        val presenter = AlarmPopupPresenter(deviceManager { error("no speaker") }, repository, PermissionUtility(context))
        val view = View()
        presenter.onAttach(view)
        presenter.init(MAC, false)
        presenter.onStart()
        assertEquals(listOf("time"), view.calls)

        alarm.alarmState = AlarmState.SNOOZE
        // A SNOOZE set elsewhere adds one "snoozing" call, two in all.
        settle { view.calls.size == 2 }
        presenter.onSnoozeClick()
        alarm.alarmState = AlarmState.OFF
        // OFF adds "snoozing" and "close" after the "snooze" call, five in all.
        settle { view.calls.size == 5 }
        assertEquals(listOf("time", "snoozing", "snooze $MAC", "snoozing", "close"), view.calls)
    }

    private companion object {
        const val MAC = "AA:BB:CC:DD:EE:10"
    }
}
