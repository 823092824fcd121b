/*
 * Lists each known speaker model with its numeric code, internal name, public name, an ID regex
 * and whether it is a Legacy or CPP device. Three lookups search by code, by internal name, or by
 * regex match against a device ID. Each returns the first matching entry in declaration order and
 * falls back to Unknown.
 */
package com.garnelix.ue.centurion.devicedata

enum class DeviceType(val code: Int,
                      val typeName: String,
                      val officialName: String,
                      val idPattern: String,
                      val deviceGroupType: DeviceGroupType) {
    Mendocino(0x08, "Mendocino", "UE Boom 3", "MENDOCIN", DeviceGroupType.Legacy),
    Humboldt(0x09, "Humboldt", "UE Megaboom 3", "HUMBOLDT", DeviceGroupType.Legacy),
    /**
     * In the regex "MEGABOOM?" the final M is optional, so both "MEGABOO" and "MEGABOOM" match.
     */
    Titus(0x03, "Titus", "UE Megaboom", "MEGABOOM?", DeviceGroupType.Legacy),
    Kora(0x01, "Kora", "UE Boom", "UE Boom\\s?", DeviceGroupType.Legacy),
    Caribe(0x02, "Caribe", "UE Roll", "((.)*ROLL(.)*)|(Caribe-2)", DeviceGroupType.Legacy),
    Maximus(0x04, "Maximus", "UE Boom 2", "MAXIMUS", DeviceGroupType.Legacy),
    Manhattan(0x05, "Manhattan", "UE Blast", "Manhattan", DeviceGroupType.CPP),
    Brooklyn(0x06, "Brooklyn", "UE MegaBlast", "Brooklyn", DeviceGroupType.CPP),
    Mulberries(0x07, "Mulberries", "Zone Wireless", "Mulberries", DeviceGroupType.CPP),
    MotorCity(0x0A, "MotorCity", "Hyperboom", "MotorCity", DeviceGroupType.CPP),
    MotorCityPlus(0x31, "MotorCityPlus", "Hyperboom", "MotorCityPlus", DeviceGroupType.CPP),
    MendocinoCR(0x0B, "MendocinoCR", "UE Boom 3", "MendocinoCR", DeviceGroupType.CPP),
    HumboldtPlus(0x0C, "HumboldtPlus", "UE Megaboom 4", "HumboldtPlus", DeviceGroupType.CPP),
    MendocinoPlus(0x30, "MendocinoPlus", "UE Boom 4", "MendocinoPlus", DeviceGroupType.CPP),
    Puccini(0x0D, "Puccini", "Epic Boom", "Puccini", DeviceGroupType.CPP),
    MulberriesSU(0x0E, "MulberriesSU", "Zone Wireless Plus", "MulberriesSU", DeviceGroupType.CPP),
    Chopin(0x29,"Chopin", "Ever Boom", "Chopin", DeviceGroupType.CPP),
    Unknown(0xFF, "Unknown", "Unknown", ".*", DeviceGroupType.Unknown);

    /**
     * Compiled once per constant, and matches() needs the whole ID to fit, so "MENDOCIN" does not
     * match "MENDOCINO".
     */
    val regexPattern = idPattern.toRegex()

    companion object {
        fun getByCode(code: Int) =
                DeviceType.values().find { it.code == code } ?: Unknown

        fun getByName(type: String) =
                DeviceType.values().find { it.typeName == type } ?: Unknown

        // Order decides overlaps: Unknown's ".*" matches any ID, so it must stay last to work only
        // as the fallback.
        fun getByPattern(deviceID:String) =
            DeviceType.values().find { it.regexPattern.matches(deviceID) } ?: Unknown
    }
}
