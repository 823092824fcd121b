/*
 * Builds a real DeviceManager whose factory always fails and a real BTManager, then checks
 * BluetoothDisabledPresenter's settings button and its navigation choice. The navigation option
 * follows the device manager's active address when it is read, so setting the address in the test
 * flips it. The address is cleared after each test.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.centurion.ConnectionFactory
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.IDeviceFactory
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.howhigh.contract.IBluetoothDisabledView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Bluetooth gate: the settings button opens the system settings, and once Bluetooth is
 * back the app goes to the speaker list when no speaker is active, else to the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BluetoothDisabledPresenterTest {

    private class View : IBluetoothDisabledView {
        var settingsShown = 0
        override fun showBluetoothSettings() { settingsShown++ }
        override fun close() {}
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val btManager = BTManager(context, null)
    private val deviceManager = DeviceManager(
        object : IDeviceFactory {
            // Every device build fails, so nothing in this test can connect a speaker.
            override fun buildDevice(connection: com.garnelix.ue.centurion.connection.IConnection): Single<Device> =
                Single.error(IllegalStateException("no speaker in this test"))
        },
        ConnectionFactory(RxBleClient.create(context), SPPDiscoverer(btManager))
    )

    @After
    fun clearActiveSpeaker() {
        // Cleared so the next test starts with no active speaker.
        deviceManager.activeDeviceAddress = ""
    }

    @Test
    fun `navigation follows the active speaker`() {
        val view = View()
        val presenter = BluetoothDisabledPresenter(deviceManager, btManager)
        presenter.onAttach(view)
        presenter.onGoToSettingsClick()
        assertEquals(1, view.settingsShown)
        // With no active address the presenter sends the user to the speaker list.
        assertEquals(MainContractNavigationOption.DeviceList, presenter.mainNavigationOption)
        deviceManager.activeDeviceAddress = "00:11:22:33:44:55"
        // A non-empty address switches the option to Default.
        assertEquals(MainContractNavigationOption.Default, presenter.mainNavigationOption)
    }
}
