/*
 * Checks where the launcher activity sends the user. Each test starts the splash from the
 * package's launch intent and reads the next intent it starts through StartApp.nextStarted. The
 * route is the target class plus the initial navigation extra. A returning user is made by
 * registering devices in the DeviceChronicler from Koin before the splash starts.
 */
package com.garnelix.ue.howhigh

import android.content.Intent
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start's two routes: where the splash sends a new user and where a returning one. */
@RunWith(RobolectricTestRunner::class)
class StartRouteTest {
    @After fun stopApp() = StartApp.stop()

    /** Starts the launcher activity as the launcher does; returns what it hands on to. */
    private fun splashRoute(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val splash = HostSpeaker.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Throws a null-pointer error if the splash starts nothing within nextStarted's wait.
        return StartApp.nextStarted(splash)!!
    }

    @Test
    fun `fresh install goes to the speaker screen`() {
        val route = splashRoute()
        assertEquals(MainActivity::class.java.name, route.component!!.className)
        // getIntExtra falls back to -1, which equals no ordinal, so a missing extra fails the
        // assertion.
        assertEquals(MainContractNavigationOption.Default.ordinal, route.getIntExtra(MainActivity.PARAM_INITIAL_NAVIGATION, -1))
    }

    @Test
    fun `Bluetooth turned on at the splash opens the next screen once`() {
        val app = RuntimeEnvironment.getApplication()
        val splash = HostSpeaker.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Bluetooth comes on only after the splash has started, so the route follows the splash's
        // reaction to that change.
        HostSpeaker.bluetooth(true)
        assertEquals(MainActivity::class.java.name, StartApp.nextStarted(splash)!!.component!!.className)
        // the splash's two-second fallback finds the route taken
        assertNull(StartApp.nextStarted(splash))
    }

    @Test
    fun `returning user with two speakers goes to the device list`() {
        // Devices are registered before the splash starts, so they are already stored when it
        // picks its route.
        val chronicler = GlobalContext.get().koin.get<DeviceChronicler>()
        chronicler.registerDevice("AA:BB:CC:DD:EE:01", DeviceType.Kora)
        chronicler.registerDevice("AA:BB:CC:DD:EE:02", DeviceType.Titus)
        val route = splashRoute()
        assertEquals(MainActivity::class.java.name, route.component!!.className)
        assertEquals(MainContractNavigationOption.DeviceList.ordinal, route.getIntExtra(MainActivity.PARAM_INITIAL_NAVIGATION, -1))
    }
}
