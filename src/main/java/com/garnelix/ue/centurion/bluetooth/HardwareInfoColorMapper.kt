/*
 * RxJava mapper that extracts the primary device colour Int from a HardwareInfo object.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo

import io.reactivex.functions.Function

/**
 * @suppress
 */
internal object HardwareInfoColorMapper : Function<HardwareInfo, Int> {
    override fun apply(hardwareInfo: HardwareInfo): Int = hardwareInfo.primaryDeviceColour
}
