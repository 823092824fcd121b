/*
 * Accepts a Bluetooth device only when its address, uppercased under English locale rules, matches
 * the whole pattern.
 */
package com.garnelix.ue.howhigh

import android.bluetooth.BluetoothDevice
import java.util.Locale
import java.util.regex.Pattern

internal class DeviceMacMatcher(private val pattern: Pattern) : (BluetoothDevice) -> Boolean {
    override fun invoke(device: BluetoothDevice) =
        pattern.matcher(device.address.uppercase(Locale.ENGLISH)).matches()
}
