package com.garnelix.ue.boom.core.alarm

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlarmSettingsTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("alarm_test", Context.MODE_PRIVATE)

    private fun newRepository() = AlarmRepository(AlarmStorage(prefs, Gson()))

    @Test
    fun `edits are stored but blocked while the alarm rings`() {
        val repository = newRepository()
        val alarm = repository.getRecord("AA:BB:CC:DD:EE:02")
        assertFalse(alarm.isOn)

        alarm.edit(repository) {
            isOn = true
            timeHour = 6
            timeMinute = 30
        }
        assertEquals(AlarmState.WAITING, alarm.alarmState)
        assertTrue(repository.isAnyActiveAlarm())

        alarm.alarmState = AlarmState.FIRE
        alarm.edit(repository) { isOn = false }
        assertTrue(alarm.isOn)

        val deadline = System.currentTimeMillis() + 5000
        var stored: AlarmSettingsRec? = null
        while (System.currentTimeMillis() < deadline) {
            stored = AlarmStorage(prefs, Gson()).records.firstOrNull { it.address == "AA:BB:CC:DD:EE:02" }
            if (stored?.isOn == true) break
            Thread.sleep(50)
        }
        assertEquals(true, stored?.isOn)
        assertEquals(6, stored?.timeHour)
        assertEquals(30, stored?.timeMinute)
    }

    @Test
    fun `a time already passed today is set for tomorrow`() {
        val passed = Calendar.getInstance().apply { add(Calendar.MINUTE, -2) }
        val alarm = AlarmSettingsRec("AA:BB:CC:DD:EE:03", true, passed[Calendar.HOUR_OF_DAY], passed[Calendar.MINUTE])

        val timer = alarm.getTimerInMilliseconds()

        assertTrue(timer > TimeUnit.HOURS.toMillis(23))
        assertTrue(timer <= TimeUnit.DAYS.toMillis(1))
    }
}
