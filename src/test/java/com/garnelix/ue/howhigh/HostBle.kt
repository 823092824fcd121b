package com.garnelix.ue.howhigh

import android.Manifest
import android.bluetooth.BluetoothAdapter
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
import org.robolectric.shadows.ShadowBluetoothGatt
import speaker.advertisement
import speaker.gattServices
import speaker.onBleWrite
import kotlin.concurrent.thread

/** The phone's GATT client: what the app writes reaches the speaker's BLE side before it is reported written. */
@Implements(BluetoothGatt::class)
class PhoneBluetoothGatt : ShadowBluetoothGatt() {
    override fun writeIncomingCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        HostSpeaker.speaker?.onBleWrite(characteristic.uuid, characteristic.value)
        return super.writeIncomingCharacteristic(characteristic)
    }
}

/**
 * The phone's Bluetooth LE part for the speaker beside it (HostSpeaker): the user has allowed
 * location in the system settings (the manifest declares it; RxAndroidBle asks for it with
 * BLUETOOTH_SCAN unless that is marked neverForLocation, an attribute Debian's API 29 aapt can't
 * compile), the scan hears the speaker's advertisement, and a GATT connection reaches the speaker
 * with its services.
 */
object HostBle {
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HostSpeaker.MAC)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            thread {
                Thread.sleep(100)
                HostSpeaker.speaker?.gattServices()?.forEach { shadowOf(gatt).addDiscoverableService(it) }
                shadowOf(gatt).notifyConnection(HostSpeaker.MAC)
            }
        }
    }

    /** One advertisement of a legacy speaker to each running scan (a CPP speaker's is not written). */
    fun advertise() {
        val speaker = HostSpeaker.speaker?.takeIf { !it.cpp } ?: return
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val record = ScanRecord.parseFromBytes(speaker.advertisement(MAC(HostSpeaker.MAC).bytes))
        val result = ScanResult(adapter.getRemoteDevice(HostSpeaker.MAC), record, -60, SystemClock.elapsedRealtimeNanos())
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }
}
