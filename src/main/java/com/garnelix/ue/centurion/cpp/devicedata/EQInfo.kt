/*
 * Decodes an EQ payload into an EQSetting mode plus an EQProfile made from the five bytes that
 * follow it.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.cpp.utils.getByCode
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting

class EQInfo(
    val mode: EQSetting,
    val profile: EQProfile
)
{
    companion object
    {
        /**
         * Builds an EQInfo object
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The EQInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): EQInfo
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            // The first byte picks the mode through getByCode, and each later read takes the next
            // byte.
            val mode = EQSetting.getByCode(unpacker.byte)
            // Kotlin evaluates arguments left to right, so the five signed bytes, each -128 to
            // 127, fill the profile in payload order.
            val profile = EQProfile(
                unpacker.byte.toInt(), unpacker.byte.toInt(),
                unpacker.byte.toInt(), unpacker.byte.toInt(), unpacker.byte.toInt()
            )
            return EQInfo(mode, profile)
        }
    }
}
