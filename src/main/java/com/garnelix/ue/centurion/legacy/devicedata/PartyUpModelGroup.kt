/*
 * Sorts device types into party-up model groups, each holding an array of its members. A type
 * listed in no group resolves to NO_GROUP.
 */
package com.garnelix.ue.centurion.legacy.devicedata

import com.garnelix.ue.centurion.devicedata.DeviceType

enum class PartyUpModelGroup(var deviceTypes:Array<DeviceType> = emptyArray()) {
    NO_GROUP(),
    SMALL(arrayOf(DeviceType.Kora,DeviceType.Maximus,DeviceType.Mendocino,DeviceType.MendocinoCR,DeviceType.MendocinoPlus)),
    BIG(arrayOf(DeviceType.Titus,DeviceType.Humboldt,DeviceType.HumboldtPlus)),
    MC(arrayOf(DeviceType.MotorCity,DeviceType.MotorCityPlus)),
    PUCCINI(arrayOf(DeviceType.Puccini)),
    CHOPIN(arrayOf(DeviceType.Chopin));

    companion object{
        fun byType(deviceType: DeviceType): PartyUpModelGroup {
            // Groups are checked in declaration order and the first match wins, so a type listed
            // in two groups gets the earlier one.
            return values().firstOrNull { it.deviceTypes.contains(deviceType) }?:NO_GROUP
        }
    }
}
