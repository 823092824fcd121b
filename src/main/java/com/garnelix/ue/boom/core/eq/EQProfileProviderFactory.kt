/*
 * Picks an equalizer profile provider for a device, asynchronously. The device type is read first.
 * For the CPP-based types listed, the device's supported EQ modes are then fetched and passed to
 * the matching provider, which keeps only the profiles for those modes. Any other type gets the
 * fixed legacy set without querying modes.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQSetting
import io.reactivex.Single

class EQProfileProviderFactory() {

    fun getEQProfileProvider(device: Device): Single<IEQProfileProvider> {
        return device.getDeviceType().flatMap {
            when (it) {
                DeviceType.Puccini -> {
                    if (device is CPPDevice) {
                        // If the mode query fails, every EQSetting value is passed instead, so
                        // none of the provider's table is filtered out; each branch below uses the
                        // same fallback.
                        return@flatMap device.getEQModes().onErrorReturn { EQSetting.values().toList() }.map { MenHumCREQProfileProvider(it) }
                    }
                }

                DeviceType.Chopin -> {
                    if (device is CPPDevice) {
                        return@flatMap device.getEQModes().onErrorReturn { EQSetting.values().toList() }.map { ChopinEQProfileProvider(it) }
                    }
                }

                // Both MotorCity variants share one provider, as do MendocinoPlus and HumboldtPlus
                // below.
                DeviceType.MotorCity, DeviceType.MotorCityPlus -> {
                    if (device is CPPDevice) {
                        return@flatMap device.getEQModes().onErrorReturn { EQSetting.values().toList() }.map { MotorCityEQProfileProvider(it) }
                    }
                }

                DeviceType.MendocinoPlus, DeviceType.HumboldtPlus -> {
                    if (device is CPPDevice) {
                        return@flatMap device.getEQModes().onErrorReturn { EQSetting.values().toList() }.map { HumPlusEQProfileProvider(it) }
                    }
                }
                DeviceType.MendocinoCR -> {
                    if (device is CPPDevice) {
                        return@flatMap device.getEQModes().onErrorReturn { EQSetting.values().toList() }.map { MenCREQProfileProvider(it) }
                    }
                }
                else -> return@flatMap Single.just(LegacyEQProfileProvider())
            }
            // these device types without a CPP connection yield no provider
            null
        }
    }

}
