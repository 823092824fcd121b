/*
 * Adapts DeviceType.getByPattern into a (String) -> DeviceType function object and passes the
 * string through unchanged.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.DeviceType

internal object DeviceTypeByPattern : (String) -> DeviceType {

    override fun invoke(it: String): DeviceType {
        return DeviceType.getByPattern(it)
    }
}
