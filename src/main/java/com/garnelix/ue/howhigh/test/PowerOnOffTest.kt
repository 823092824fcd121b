/*
 * Runs a speaker power cycle as a test. It waits for the first connected device to use SPP, powers
 * it off, waits for a BLE link, then powers it on and waits for SPP again. Each step polls
 * deviceManager.connectedDevices every DELAY milliseconds for a fixed number of tries, and it
 * blocks the calling thread while doing so. Only the first listed device is ever checked. run is
 * the entry point, so it reports onTestStarted before any step runs.
 */
package com.garnelix.ue.howhigh.test

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType

import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class PowerOnOffTest(val deviceManager: DeviceManager, val userPrefs: UserPrefs) : TestCase() {

    private fun testPowerFeature() {
        // The && chain stops at the first failed step; for example, if SPP never appears, no power
        // command is sent.
        val passed = waitForSPPConnection() && powerOffSpeaker() && waitForBleConnection() && powerOnSpeaker()
        // The combined result is asserted, and onTestCompleted is reached only when every step
        // passed.
        assertCondition(passed)
        if (!passed) return
        Timber.i("power test is success")
        onTestCompleted()
    }

    private fun waitForBleConnection() : Boolean {
        Timber.i("waiting for BLE connection")
        // 100 tries at 500 ms allows about 50 seconds for the BLE link.
        var tries = 100
        while (tries-- > 0) {
            try {
                Thread.sleep(DELAY.toLong())
            } catch (e: InterruptedException) {

            }

            val device = if (deviceManager.connectedDevices.isNotEmpty()) deviceManager.connectedDevices[0] else null
            if (device?.connection?.connectionType == ConnectionType.BLE) {
                return true
            }
        }
        return false
    }

    private fun waitForSPPConnection() : Boolean {
        Timber.i("waiting for SPP connection")
        // 40 tries at 500 ms allows about 20 seconds.
        var tries = 40
        while (tries-- > 0) {
            try {
                Thread.sleep(DELAY.toLong())
            } catch (e: InterruptedException) {

            }

            val device = if (deviceManager.connectedDevices.isNotEmpty()) deviceManager.connectedDevices[0] else null
            if (device?.connection?.connectionType == ConnectionType.SPP) {
                return true
            }
        }
        return false
    }

    private fun powerOffSpeaker() : Boolean {
        Timber.i("powering off speaker")
        deviceManager.activeDeviceAddress

        var device = if (deviceManager.connectedDevices.isNotEmpty()) deviceManager.connectedDevices[0] else null
        // The powerOff result is not awaited, so success is judged only by polling the device list
        // afterwards.
        device!!.powerOff(false).subscribeOn(Schedulers.computation()).subscribe({}, {})
        var tries = 40

        while (tries-- > 0) {
            try {
                Thread.sleep(DELAY.toLong())
            } catch (e: InterruptedException) {

            }

            device = if (deviceManager.connectedDevices.isNotEmpty()) deviceManager.connectedDevices[0] else null
            // An empty device list at any point within about 20 seconds counts as powered off.
            if (device == null) { return true }
        }

        // Still connected after waiting: the speaker only counts as off if it dropped to BLE
        if (device?.connection?.connectionType == ConnectionType.BLE) {
            return true
        }
        return false
    }

    private fun powerOnSpeaker() : Boolean {
        val device = if (deviceManager.connectedDevices.isNotEmpty()) deviceManager.connectedDevices[0] else null

        Timber.i("Powering on speaker address: ${device!!.address} connection type: ${device.connection.connectionType} phones address: ${userPrefs.phoneBluetoothAddress.address}")

        // Power-on is sent with the phone's Bluetooth address from userPrefs, and its result is
        // again not awaited.
        device.powerOn(userPrefs.phoneBluetoothAddress).subscribeOn(Schedulers.computation()).subscribe({}, {})

        // 50 tries at 500 ms allows about 25 seconds for SPP to return.
        var tries = 50
        while (tries-- > 0) {
            try {
                Thread.sleep(DELAY.toLong())
            } catch (e: InterruptedException) {

            }

            val device2 = if (deviceManager.connectedDevices.isNotEmpty()) deviceManager.connectedDevices[0] else null
            if (device2?.connection?.connectionType == ConnectionType.SPP) {
                return true
            }
        }
        return false
    }

    override fun run() {
        onTestStarted()
        testPowerFeature()
    }

    companion object {
        /**
         * Pause between polls, in milliseconds.
         */
        private const val DELAY = 500
    }
}
