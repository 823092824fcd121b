package com.garnelix.ue.howhigh.di

import android.os.Build
import com.garnelix.ue.boom.core.alarm.di.setupAlarmModule
import com.garnelix.ue.boom.core.assetmanager.di.setupAssetManagerModule
import com.garnelix.ue.boom.core.chronicler.di.setupSimpleChroniclerModule
import com.garnelix.ue.boom.core.eq.di.setupEqModule
import com.garnelix.ue.boom.core.shopify.di.shopifyModule
import com.garnelix.ue.centurion.blockparty.di.blockPartyModule
import com.garnelix.ue.centurion.grouping.di.groupingModule
import org.koin.dsl.module

val appModule = module {

    // Single definitions are created once per Koin container on first request, so every consumer
    // shares one instance.
    single { GsonDefinition(this, it) }

    single { SharedPreferencesDefinition(this, it) }

    single { UEWebServiceDefinition(this, it) }

    single { CountryServiceDefinition(this, it) }

    single { UserPrefsDefinition(this, it) }

    // Factory definitions build a new instance on every injection, so no state is shared between
    // callers.
    factory { PermissionUtilityDefinition(this, it) }

    single { DeviceImageProviderDefinition(this, it) }

    single { WorkerFactoryDefinition(this, it) }

    single { ActiveAudioDeviceManagerDefinition(this, it) }

    factory { NetworkManagerDefinition(this, it) }

    single { RamNotificationManagerDefinition(this, it) }

    single { RamFeaturePromptManagerDefinition(this, it) }

}

val otaModule = module {
    factory { OtaManager() }

    factory { ImageParser() }
    factory { AlertManagerBuilder() }
}

val presenterModule = module {
    factory { MainPresenter() }
    factory { TracksPresenter() }
    factory { BoomPresenter() }
}

val chroniclerModules = setupSimpleChroniclerModule()

/**
 * Adds the app's own configuration to the module returned by the shared alarm setup, which needs
 * an AlarmConfiguration to resolve.
 */
val alarmModule = setupAlarmModule().apply {
    single { AlarmConfigurationDefinition(this, it) }
}

val assetManagerModule = setupAssetManagerModule(
        "HowHigh",
        "7.21.3.353",
        Build.VERSION.RELEASE
)

val eqModule = setupEqModule()

val deviceLogModules = module {
    single { DeviceLogProvider() }
}

/**
 * Every module listed here is loaded together; a type defined in two of them triggers Koin's
 * override handling instead of a clean start.
 */
val appModules = listOf(
    appModule,
    otaModule,
    centurionClient,
    presenterModule,
    groupingModule,
    blockPartyModule,
    chroniclerModules,
    assetManagerModule,
    eqModule,
    deviceLogModules,
    alarmModule,
    oneTouchModule,
    spotifyModule,
    amazonModule,
    shopifyModule
)
