package com.garnelix.ue.centurion.devicedata

/**
 * Codes are single bytes matched exactly by getByCode; 0x04 has no entry, so it maps to UNKNOWN
 * along with any other unlisted byte.
 */
enum class SonificationProfile(val code: Byte) {
    NONE(0x00),
    CONGA(0x01),
    GUITAR(0x02),
    ENSEMBLE(0x03),
    TABLA(0x05),
    /**
     * Holds -0x01 (0xFF as a byte), so a device reporting 0xFF also reads back as UNKNOWN.
     */
    UNKNOWN(-0x01);

    /**
     * Factory class for the {@link SonificationProfile}
     */
    companion object {

        /**
         * Returns the {@link SonificationProfile} by the specific code, if code is unknown it returns {@link SonificationProfile#UNKNOWN}
         *
         * @param code code of the {@link SonificationProfile}
         * @return {@link SonificationProfile}
         */
        fun getByCode(code: Byte) = SonificationProfile.values().firstOrNull { it.code == code } ?: UNKNOWN

        /**
         * Returns the appropriate default {@link SonificationProfile} by the {@link DeviceType}
         *
         * @param deviceType type of the device
         * @return {@link SonificationProfile}
         */
        fun getDefaultForDevice(deviceType: DeviceType): SonificationProfile {
            // The when has no else branch, so adding a DeviceType forces a new mapping here before
            // it compiles.
            return when (deviceType) {
                DeviceType.Mendocino -> CONGA
                DeviceType.Humboldt -> CONGA
                DeviceType.Titus -> ENSEMBLE
                DeviceType.Kora -> CONGA
                DeviceType.Maximus -> CONGA
                DeviceType.Unknown -> UNKNOWN
            }
        }
    }
}
