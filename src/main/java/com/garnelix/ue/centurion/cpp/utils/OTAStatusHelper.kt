/*
 * Splits a packed OTA status integer into fields with getByte, taking the build number from its
 * low 16 bits.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.utils.getByte

object OTAStatusHelper {

    fun getProgress(otaStatusParam: Int) = otaStatusParam.getByte(3)

    fun getMajorVersion(otaStatusParam: Int) = otaStatusParam.getByte(3)

    fun getMinorVersion(otaStatusParam: Int) = otaStatusParam.getByte(2)

    fun getBuildNumber(otaStatusParam: Int) = otaStatusParam and 0x00FFFF
}
