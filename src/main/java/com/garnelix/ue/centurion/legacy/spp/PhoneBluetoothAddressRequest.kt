/*
 * Fills in a get request builder so the source address query is sent, matched to its reply
 * command, parsed into a MAC and cached.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.utils.MAC

/**
 * Reads the phone's Bluetooth address as the speaker sees it.
 */
internal object PhoneBluetoothAddressRequest : (CenturionGetRequestDSL<MAC>) -> Unit {

    override fun invoke(execute: CenturionGetRequestDSL<MAC>): Unit = with(execute) {
        command = CenturionCommand.QuerySourceBluetoothAddress
        result = CenturionCommand.ReturnSourceBluetoothAddress
        parser = GetPhoneBluetoothAddressParser
        // Cache settings come from GetPhoneBluetoothAddressCache, applied through the builder's
        // cache block.
        cache(GetPhoneBluetoothAddressCache)
    }
}
