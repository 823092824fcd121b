/*
 * Checks PowerOffPresenter's two buttons. Confirming posts PowerOffEvent and stores the
 * don't-ask-again choice; rejecting posts PowerCancelEvent and stores the flag it is given; each
 * closes the view. The presenter gets a real DeviceManager whose factory fails every device build,
 * so no speaker can become available. Both listeners subscribe before any button is pressed, so
 * every event posted is counted.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.ConnectionFactory
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.IDeviceFactory
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.howhigh.contract.IPowerOffView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.PowerCancelEvent
import com.garnelix.ue.howhigh.events.event.PowerOffEvent
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Remote power off: confirming asks the controls to power the speaker off and remembers
 * "don't ask again"; rejecting cancels the pending power change.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PowerOffPresenterTest {

    private class View : IPowerOffView {
        var closed = 0
        override fun close() { closed++ }
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = UserPrefs(context.getSharedPreferences("power_off_test", Context.MODE_PRIVATE))
    /**
     * The factory returns Single.error, so any connection attempt in this test ends without a
     * device.
     */
    private val presenter = PowerOffPresenter(
        DeviceManager(
            object : IDeviceFactory {
                override fun buildDevice(connection: IConnection): Single<Device> =
                    Single.error(IllegalStateException("no speaker in this test"))
            },
            ConnectionFactory(RxBleClient.create(context), SPPDiscoverer(BTManager(context, null)))
        ),
        prefs
    )

    @Test
    fun `confirm powers off and reject cancels`() {
        val view = View()
        presenter.onAttach(view)
        val off = AppEventBus.listen(PowerOffEvent::class.java).test()
        val cancel = AppEventBus.listen(PowerCancelEvent::class.java).test()

        // The argument is the don't-ask-again choice; true here is read back from
        // isPowerOffRightAway.
        presenter.onOffConfirm(true)
        assertEquals(1, off.valueCount())
        assertEquals(true, prefs.isPowerOffRightAway)

        // Rejecting with false overwrites the stored flag and leaves the power-off count at 1, so
        // reject does not post PowerOffEvent.
        presenter.onOffReject(false)
        assertEquals(1, cancel.valueCount())
        assertEquals(1, off.valueCount())
        assertEquals(false, prefs.isPowerOffRightAway)
        // Each button closes the view once, giving two closes.
        assertEquals(2, view.closed)
    }
}
