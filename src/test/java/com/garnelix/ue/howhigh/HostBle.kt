/*
 * Simulates the phone's Bluetooth LE side for app tests, routing scans and GATT traffic to
 * in-process Speaker objects looked up by address. setUp grants location and puts the main speaker
 * in range, and addSpeaker adds more. advertise delivers one scan result per listening speaker to
 * every running scan, and a GATT connection interceptor attaches the speaker's services and
 * reports the connection from a worker thread. Each write the app makes goes to the speaker first,
 * and only a success status lets Robolectric's normal write path carry on.
 */
package com.garnelix.ue.howhigh

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import com.garnelix.ue.centurion.utils.MAC
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothGatt
import speaker.Speaker
import speaker.advertisement
import speaker.gattServices
import speaker.listening
import speaker.onBleWrite
import kotlin.concurrent.thread

/** The phone's GATT client: what the app writes reaches the speaker's BLE side, which answers its GATT status. */
@Implements(BluetoothGatt::class)
class PhoneBluetoothGatt : ShadowBluetoothGatt() {
    /**
     * Filled by Robolectric with the real BluetoothGatt this shadow belongs to, which gives the
     * device address and the object handed to the callback.
     */
    @RealObject private lateinit var gatt: BluetoothGatt

    override fun writeIncomingCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        // An address with no speaker yields status 0, which is GATT_SUCCESS, so such a write
        // proceeds like any accepted one.
        val status = HostBle.speakerAt(gatt.device.address)?.onBleWrite(characteristic.uuid, characteristic.value) ?: 0
        if (status == BluetoothGatt.GATT_SUCCESS) return super.writeIncomingCharacteristic(characteristic)
        // A refused write skips the normal path and reports the speaker's status straight to the
        // app's callback; returning true tells the app the write started, so it waits for that
        // callback.
        gattCallback.onCharacteristicWrite(gatt, characteristic, status)
        return true
    }
}

/**
 * The phone's Bluetooth LE part for the speakers beside it (HostSpeaker's and [others]):
 * the user has allowed location in the system settings
 * (the manifest declares it; RxAndroidBle asks for it with BLUETOOTH_SCAN unless that is marked
 * neverForLocation, an attribute Debian's API 29 aapt can't compile), the scan hears each
 * speaker's advertisement, and a GATT connection reaches the speaker with its services.
 */
object HostBle {
    /** Speakers beside the phone that it reaches over BLE only (Party Up receivers), by address. */
    val others = mutableMapOf<String, Speaker>()

    /**
     * HostSpeaker's speakers are looked up first, so an address in both maps resolves to
     * HostSpeaker's.
     */
    fun speakerAt(address: String): Speaker? = HostSpeaker.speakers[address] ?: others[address]

    /** Puts a second, legacy speaker named [name] at [address] beside the phone, on and in BLE range. */
    fun addSpeaker(address: String, name: String): Speaker {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        // The name is set on the shadow device so scans and connections to the address report it.
        shadowOf(device).setName(name)
        inRange(device)
        // The false flag selects the non-CPP protocol, as HostSpeaker.setUp does for "legacy";
        // keying by address lets speakerAt and advertise find it.
        return Speaker(false, name).also { others[address] = it }
    }

    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Only the device is put in range here; its speaker is looked up at connect time, so
        // HostSpeaker.setUp may register it before or after this call.
        inRange(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HostSpeaker.MAC))
    }

    /** A GATT connection to [device] reaches the speaker at its address with its services, if it listens. */
    private fun inRange(device: BluetoothDevice) = shadowOf(device).setGattConnectionInterceptor { gatt ->
        thread {
            // Connecting completes on its own thread after 100 ms, after the connect call has
            // returned; a missing or non-listening speaker leaves the connection without any
            // callback.
            Thread.sleep(100)
            val speaker = speakerAt(device.address)?.takeIf { it.listening() } ?: return@thread
            // Services are added before the connection is reported, so a service discovery started
            // on connect finds them.
            speaker.gattServices().forEach { shadowOf(gatt).addDiscoverableService(it) }
            shadowOf(gatt).notifyConnection(device.address)
        }
    }

    /** One advertisement of each speaker that listens to each running scan. */
    fun advertise() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        (others + HostSpeaker.speakers).filterValues { it.listening() }.forEach { (address, speaker) ->
            val record = ScanRecord.parseFromBytes(speaker.advertisement(MAC(address).bytes))
            // Every result carries a fixed signal strength of -60 and the current elapsed time.
            val result = ScanResult(adapter.getRemoteDevice(address), record, -60, SystemClock.elapsedRealtimeNanos())
            // Every registered scan callback hears every listening speaker, as an all-matches
            // result.
            shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
    }
}
