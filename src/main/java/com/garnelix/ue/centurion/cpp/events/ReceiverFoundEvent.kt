/*
 * Event data pairing a found receiver's legacy BLE advertisement info with its address.
 */
package com.garnelix.ue.centurion.cpp.events

import com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo

data class ReceiverFoundEvent (
        val discoveryInfo: LegacyBLEAdvertisementInfo,
        val address: String
)
