/*
 * Turns one byte read from the unpacker, taken as unsigned, into a DeviceStreamingStatus through
 * its code lookup.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

internal val deviceStreamingStatusParser: (DataUnpacker) -> DeviceStreamingStatus by lazy {
    { unpacker -> DeviceStreamingStatus.getByCode(unpacker.byte.toUInt()) }
}
