/*
 * A shared singleton that fills a set-request builder to make the device discoverable over
 * Bluetooth.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object DeviceDiscoverableRequest : (CPPSetRequestDSL) -> Unit {
    /**
     * Only feature and function are set; no data is packed.
     */
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.BluetoothCtrl
        execute.function = Features.BluetoothCtrl.Functions.SET_DEVICE_DISCOVERABLE
    }
}
