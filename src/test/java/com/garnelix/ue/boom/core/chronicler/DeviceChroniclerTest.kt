package com.garnelix.ue.boom.core.chronicler

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceChroniclerTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("chronicler_test", Context.MODE_PRIVATE)

    private fun newChronicler() = DeviceChronicler(DeviceStorage(prefs, Gson()))

    /** Waits for the debounced background write of the store. */
    private fun awaitStored(check: (DeviceChronicler) -> Boolean): DeviceChronicler {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            val reloaded = newChronicler()
            if (check(reloaded)) return reloaded
            Thread.sleep(50)
        }
        return newChronicler()
    }

    @Test
    fun `records are kept once per address edited and stored`() {
        val chronicler = newChronicler()
        assertTrue(chronicler.registerDevice("AA:BB:CC:DD:EE:01", DeviceType.Kora))
        assertFalse(chronicler.registerDevice("AA:BB:CC:DD:EE:01", DeviceType.Titus))

        chronicler.getRecord("AA:BB:CC:DD:EE:01")!!.Editor().name = "Kitchen"
        chronicler.update("AA:BB:CC:DD:EE:01")

        val reloaded = awaitStored { it.getRecord("AA:BB:CC:DD:EE:01")?.name == "Kitchen" }
        val record = reloaded.getRecord("AA:BB:CC:DD:EE:01")!!
        assertEquals("Kitchen", record.name)
        assertEquals(DeviceType.Kora, record.type)

        assertTrue(chronicler.forget("AA:BB:CC:DD:EE:01"))
        assertNull(awaitStored { it.getRecord("AA:BB:CC:DD:EE:01") == null }.getRecord("AA:BB:CC:DD:EE:01"))
    }
}
