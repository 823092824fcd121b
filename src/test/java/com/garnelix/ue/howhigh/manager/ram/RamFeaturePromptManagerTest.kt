/*
 * Exercises the RAM feature prompt manager as the global Koin context builds it. Each test
 * registers one speaker address with the device chronicler and tells the manager the speaker was
 * added. It then drives a notification, a popup button click or repeated feature uses, and reads
 * back which popup is required for that address. StartApp.stop runs after each test, so no manager
 * state carries from one test to the next.
 */
package com.garnelix.ue.howhigh.manager.ram

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.model.RamPopupType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.garnelix.ue.howhigh.StartApp
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The standby prompts' rules, through the App's own Koin definitions. */
@RunWith(RobolectricTestRunner::class)
class RamFeaturePromptManagerTest {
    private val address = "AA:BB:CC:DD:EE:01"
    private val koin get() = GlobalContext.get().koin
    /**
     * A getter rather than a stored value, so every use looks the manager up again in the current
     * Koin context instead of keeping one from an earlier test.
     */
    private val manager get() = koin.get<RamFeaturePromptManager>()

    @After fun stopApp() = StartApp.stop()

    private fun registerSpeaker() {
        // Registers the address as a Kora before the manager hears of it, the order every test
        // here relies on.
        koin.get<DeviceChronicler>().registerDevice(address, DeviceType.Kora)
        manager.onSpeakerAdded(address)
    }

    @Test
    fun `due notification leaves a popup that is shown once per version`() {
        registerSpeaker()
        manager.showNotification(NotificationType.MaximizeBattery, address)
        assertEquals(RamPopupType.MaximizeBatteryRegularSpeaker, manager.getRequiredToShowRamPopup(address))

        // A positive answer clears the pending popup, so the next query for the same address
        // returns null.
        manager.onRamPositiveButtonClicked(RamPopupType.MaximizeBatteryRegularSpeaker, address)
        assertNull(manager.getRequiredToShowRamPopup(address))
    }

    @Test
    fun `answering no to the question offers turning standby off`() {
        registerSpeaker()
        manager.showNotification(NotificationType.MaximizeBatteryWithQuestion, address)
        manager.onRamNegativeButtonClicked(RamPopupType.MaximizeBatteryWithQuestionRegularSpeaker, address)
        assertEquals(RamPopupType.MaximizeBatteryRegularSpeaker, manager.getRequiredToShowRamPopup(address))
    }

    @Test
    fun `the last allowed feature use stops the tracking`() {
        registerSpeaker()
        // With MAX_TIMER_RESETS - 1 uses no popup is due yet; the next use yields StopsTracking.
        // If the constant were 3, two uses would leave null and the third would give
        // StopsTracking.
        repeat(RamFeaturePromptManager.MAX_TIMER_RESETS - 1) { manager.onBleFeatureUsed(address) }
        assertNull(manager.getRequiredToShowRamPopup(address))
        manager.onBleFeatureUsed(address)
        assertEquals(RamPopupType.StopsTracking, manager.getRequiredToShowRamPopup(address))
    }
}
