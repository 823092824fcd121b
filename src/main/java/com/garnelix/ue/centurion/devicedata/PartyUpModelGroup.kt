/*
 * Groups device types for party-up; byType returns the first group listing the type, e.g. Titus
 * gives BIG, and any unlisted type gives NO_GROUP.
 */
package com.garnelix.ue.centurion.devicedata

import com.garnelix.ue.centurion.devicedata.DeviceType.*

enum class PartyUpModelGroup(var deviceTypes: Array<DeviceType> = arrayOf()) {
    NO_GROUP(),
    SMALL(arrayOf(Kora, Maximus, Mendocino)),
    BIG(arrayOf(Titus, Humboldt))
    ;

    companion object {
        fun byType(deviceType: DeviceType) = values().firstOrNull { deviceType in it.deviceTypes } ?: PartyUpModelGroup.NO_GROUP

    }
}
