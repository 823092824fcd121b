package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * Contains information about [Centurion] smart equalizer status.
 */
data class SmartEQInfo(var on: Boolean, var isCustomSupported: CustomEQSupport, var tempOverride: TemporaryOverride, var signalLevel: Int, var noise: Int) {

    /**
     * Constants for smart equalizer custom eq support states.
     * @param code corresponding code for instance of [CustomEQSupport].
     */
    enum class CustomEQSupport(val code: Int) {
        NOT_SUPPORTED(0x00), DISABLED_WITH_SMART_EQ(0x01), ENABLED(0x02), UNKNOWN(-1);

        companion object {

            fun fromCode(code: Int): CustomEQSupport {
                // A code with no matching constant maps to UNKNOWN instead of throwing, so new
                // device codes still parse.
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }
        }
    }

    /**
     * Constants for smart equalizer temp override states.
     * @param code corresponding code for instance of [TemporaryOverride].
     */
    enum class TemporaryOverride(val code: Int) {
        ENABLED(0x00), DISABLED_XUP_BROADCAST(0x01), DISABLED_XUP_RECEIVER(0x02), UNKNOWN(-1);

        companion object {

            fun fromCode(code: Int): TemporaryOverride {
                // A code with no matching constant maps to UNKNOWN instead of throwing.
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }
        }
    }

    companion object {

        /**
         * Deserializing the [SmartEQInfo] instance.
         * @param payload byte array to deserialize [SmartEQInfo] from
         * @return deserialized [SmartEQInfo] instance
         */
        fun buildFromPayload(payload: ByteArray): SmartEQInfo {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(payload))
            // Fields are read in wire order: on flag, custom EQ support, temp override, signal
            // level, then noise; reordering these arguments shifts every later field.
            return SmartEQInfo(unpacker.boolean, CustomEQSupport.fromCode(unpacker.uByte), TemporaryOverride.fromCode(unpacker.uByte),
                    unpacker.getUShort(), unpacker.getUShort())
        }
    }
}
