package com.garnelix.ue.centurion.legacy.devicedata

import unsigned.toUInt

/**
 * Contains the charging related info.
 */
class ChargingInfo(payload: ByteArray, isBTLE: Boolean = false) {

    var temperature: Int = 0
        private set
    var voltage: Int = 0
        private set
    var mCharge: Int = 0
        private set
    var chargingFlags: Int = 0
        private set
    var averageCurrent: Int = 0
        private set
    var timeToEmpty: Int = 0
        private set
    var mCount: Int = 0
        private set

    val charge: Int
        get() = mCharge

    /**
     * Without BTLE the payload must hold at least 12 bytes or indexing throws. Each 16-bit field
     * is big-endian, e.g. bytes 0x01,0x2C give 300.
     */
    init {
        // BTLE payload only carries the charge level
        if(isBTLE) {
            // Only the charge is set here, so every other field stays 0 and every flag query
            // returns false.
            mCharge = payload[0].toUInt()
        } else {
            temperature = (payload[0].toUInt() shl 8) or (payload[1].toUInt())
            voltage = (payload[2].toUInt() shl 8) or (payload[3].toUInt())
            mCharge = payload[4].toUInt()
            chargingFlags = payload[5].toUInt()
            averageCurrent = (payload[6].toUInt() shl 8) or (payload[7].toUInt())
            timeToEmpty = (payload[8].toUInt() shl 8) or (payload[9].toUInt())
            mCount = (payload[10].toUInt() shl 8) or (payload[11].toUInt())
        }
    }


    // 0th bit in charging flag
    fun isPluggedIntoFastCharger(): Boolean {
        return (chargingFlags and 0x1) != 0
    }


    // 1st bit in charging flag
    fun isFastCharging(): Boolean {
        return (chargingFlags and 0x2) != 0
    }


    // any of the 0th, 1st or 2nd bits in charging flag
    fun isCharging(): Boolean {
        // True if any of bits 0 to 2 is set, e.g. flags 0x04 (USB only) counts as charging.
        return isFastCharging() || isUSBAttached() || isPluggedIntoFastCharger()
    }


    // 2nd bit in charging flag
    fun isUSBAttached(): Boolean {
        return (chargingFlags and 0x4) != 0
    }


    // 3rd bit in charging flag
    fun isA2DPPlaying(): Boolean {
        return (chargingFlags and 0x8) != 0
    }


    // 4th bit in charging flag
    fun isOverTemperatureShutdown(): Boolean {
        return (chargingFlags and 0x10) != 0
    }


    // 7th bit in charging flag
    fun isAUXPlaying(): Boolean {
        return (chargingFlags and 0x80) != 0
    }


    // 5th and 6th bit in charging flag
    fun getTwsRole(): Int {
        // Bits 5 and 6 shifted down give a role from 0 to 3, e.g. flags 0x40 give 2.
        return (chargingFlags and 0x60) shr 5
    }


    /**
     * Temperature in Celsius degrees.
     */
    fun getTemperatureC(): Double {
        // Scales by 0.1 before subtracting 273.15, e.g. a raw 3000 gives 3000 * 0.1 - 273.15 =
        // 26.85.
        return temperature * 0.1 - 273.15
    }


    override fun toString(): String {
        return "ChargingInfo (Charge: $mCharge; Time to empty: $timeToEmpty; Temperature: %.2f C; Voltage: $voltage; ChargingFlags: %s; AverageCurrent: $averageCurrent)"
                .format(getTemperatureC(), chargingFlags.toString(2))
    }
}
