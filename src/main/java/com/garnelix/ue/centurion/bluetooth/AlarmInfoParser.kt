/*
 * Wraps the raw response bytes into an AlarmInfo built from the whole array.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.alarm.AlarmInfo

/**
 * @suppress
 */
internal object AlarmInfoParser : (ByteArray) -> AlarmInfo {
    override fun invoke(bytes: ByteArray): AlarmInfo = AlarmInfo(bytes)
}
