/*
 * Registers three OTA components as singletons whenever this configuration is applied to a Koin
 * module.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.ota.OTAFirmwareRepository
import com.garnelix.ue.howhigh.ota.OTAInfoRepository
import com.garnelix.ue.howhigh.ota.OTAManager
import org.koin.core.module.Module

internal object OtaModuleConfig : (Module) -> Unit {

    override fun invoke(module: Module): Unit = with(module) {
        single { OTAFirmwareRepository(get()) }
        single { OTAInfoRepository(get()) }
        // Dependencies are resolved only when OTAManager is first created, so the order of these
        // single declarations does not matter.
        single { OTAManager(get(), get()) }
    }
}
