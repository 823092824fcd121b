package com.garnelix.ue.howhigh.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.country.CountryService
import com.garnelix.ue.boom.core.email_capture_api.EmailCaptureRepository
import com.garnelix.ue.boom.core.email_capture_api.impl.EmailCaptureRepositoryImpl
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.BuildConfig
import com.garnelix.ue.howhigh.Constants
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.logging.CPPLogService
import com.garnelix.ue.howhigh.logging.DeviceLogService
import com.garnelix.ue.howhigh.logging.file.FileLoggingProvider
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.manager.ram.RamNotificationManager
import com.garnelix.ue.howhigh.manager.work.WorkerFactory
import com.garnelix.ue.howhigh.ota.OTAFirmwareRepository
import com.garnelix.ue.howhigh.ota.OTAInfoRepository
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single<UserPrefs> {
        UserPrefs(androidContext())
    }

    single<Gson> {
        GsonBuilder()
            .create()
    }

    single<SharedPreferences> {
        val context: Context = androidContext()
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    single<UEWebService> {
        val context: Context = androidContext()
        // USE_DEV is fixed at build time, so one APK always talks to the same endpoint; switching
        // needs a different build variant.
        val networkApiUrl = if (BuildConfig.USE_DEV) {
            Constants.UE_API_UAT_URL
        } else {
            Constants.UE_API_URL
        }
        // The client label passes app_label twice, joined by a slash.
        UEWebService(
            context,
            context.getString(R.string.api_key_uewebservice),
            "${context.getString(R.string.app_label)}/${context.getString(R.string.app_label)}",
            networkApiUrl
        )
    }

    single<CountryService> {
        val context: Context = androidContext()
        CountryService(context, R.raw.countrystring, R.raw.country_flags)
    }

    single<DeviceImageProvider> {
        val context: Context = androidContext()
        DeviceImageProvider(context)
    }

    // A factory hands out a new PermissionUtility on every get, unlike the singles around it.
    factory<PermissionUtility> {
        PermissionUtility(androidContext())
    }

    single<EmailCaptureRepository> { EmailCaptureRepositoryImpl(get()) }
    single<MegaphoneManager> { MegaphoneManager(get()) }
    single<ActiveAudioDeviceManager> { ActiveAudioDeviceManager(androidContext()) }

    // NetworkManager is also a factory, so callers never share one instance.
    factory<NetworkManager> { NetworkManager(androidContext()) }
    single<RamNotificationManager> { RamNotificationManager(androidContext()) }
    single<WorkerFactory> { WorkerFactory() }
    single<RamFeaturePromptManager> { RamFeaturePromptManager() }
}

val deviceLogModules = module {
    // DeviceLogService resolves CPPLogService lazily at creation, so declaring it before its
    // dependency here is fine; Koin only needs both registered before the first get.
    single<DeviceLogService> { DeviceLogService(get<CPPLogService>()) }
    single<CPPLogService> {
        // CPPLogService.init runs once, on first resolution of this single, not when the module is
        // loaded.
        CPPLogService.init("https://mobileupdate.example")
    }
    single<FileLoggingProvider> { FileLoggingProvider(get<Context>()) }
}

val otaModule = module {
    // get<Context>() only resolves when androidContext was registered at Koin start.
    single { OTAFirmwareRepository(get<Context>()) }
    // OTAInfoRepository depends on UEWebService from appModule, so otaModule must be loaded
    // together with appModule.
    single { OTAInfoRepository(get<UEWebService>()) }
    single {
        // DeviceManager and DeviceInfoProvider are not declared in these modules; another loaded
        // module has to provide them, or resolving OTAManager fails.
        OTAManager(
            get<DeviceManager>(),
            get<OTAInfoRepository>(),
            get<OTAFirmwareRepository>(),
            get<DeviceInfoProvider>(),
            get<UserPrefs>()
        )
    }
}
