/*
 * Builds the completable that writes a custom EQ profile to a device.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.utils.isLegacy
import io.reactivex.Completable

internal class SetCustomEQ(private val device: Device) : (EQProfile) -> Completable {
    override fun invoke(eq: EQProfile): Completable {
        // Legacy devices also get the CUSTOM setting applied after the profile write. This second
        // step runs only if the write completes, while other devices get the write alone.
        val response = if (device.isLegacy) {
            device.setCustomEQ(eq)
                    .andThen(device.setEQSetting(EQSetting.CUSTOM, eq))
        } else {
            device.setCustomEQ(eq)
        }
        return response
    }
}
