/*
 * Builds the application's Koin dependency graph. Top-level Module values declare how each
 * service, repository and screen presenter is made, and getAppModules collects them, along with
 * modules from other packages, into the list handed to Koin at start-up. Most definitions pass
 * construction to helper functions that receive the resolving Scope and the caller's parameters,
 * so each dependency is fetched by type when it is first requested, not in declaration order.
 * Shared services use single, which creates one instance and reuses it. Presenters and a few
 * utilities use factory, which builds a new instance on every request.
 */
package com.garnelix.ue.howhigh.di

import android.os.Build
import com.garnelix.ue.boom.core.alarm.di.setupAlarmModule
import com.garnelix.ue.boom.core.assetmanager.di.setupAssetManagerModule
import com.garnelix.ue.boom.core.chronicler.di.setupSimpleChroniclerModule
import com.garnelix.ue.boom.core.email_capture_api.EmailCaptureRepository
import com.garnelix.ue.boom.core.email_capture_api.impl.EmailCaptureRepositoryImpl
import com.garnelix.ue.boom.core.eq.di.setupEqModule
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.centurion.blockparty.di.blockPartyModule
import com.garnelix.ue.centurion.grouping.di.groupingModule
import com.garnelix.ue.howhigh.contract.IAlarmMusicTypeSelectPresenter
import com.garnelix.ue.howhigh.contract.IAlarmPopupPresenter
import com.garnelix.ue.howhigh.contract.IAlarmSettingsPresenter
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionPresenter
import com.garnelix.ue.howhigh.contract.IBlockPartyPresenter
import com.garnelix.ue.howhigh.contract.IBluetoothDisabledPresenter
import com.garnelix.ue.howhigh.contract.IDataCollectionPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicePresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicesListPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsPresenter
import com.garnelix.ue.howhigh.contract.IDoubleXUPDisconnectedPresenter
import com.garnelix.ue.howhigh.contract.IEQPresenter
import com.garnelix.ue.howhigh.contract.IEmailCollectionPresenter
import com.garnelix.ue.howhigh.contract.IEmailConfirmationPresenter
import com.garnelix.ue.howhigh.contract.IEnableLocationPresenter
import com.garnelix.ue.howhigh.contract.IEqualizerRDPresenter
import com.garnelix.ue.howhigh.contract.IForceConnectPresenter
import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsPresenter
import com.garnelix.ue.howhigh.contract.IHelpDetailPresenter
import com.garnelix.ue.howhigh.contract.IHelpNavigationPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerBackToAppPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerConnectBTPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerPowerOnPresenter
import com.garnelix.ue.howhigh.contract.IHelpPresenter
import com.garnelix.ue.howhigh.contract.IHelpPrivacyPresenter
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListPresenter
import com.garnelix.ue.howhigh.contract.IMCAudioChannelPresenter
import com.garnelix.ue.howhigh.contract.IMCEqualizerPresenter
import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialPresenter
import com.garnelix.ue.howhigh.contract.IMainPresenter
import com.garnelix.ue.howhigh.contract.IMenuPresenter
import com.garnelix.ue.howhigh.contract.IMusicMenuPresenter
import com.garnelix.ue.howhigh.contract.IMusicSearchPresenter
import com.garnelix.ue.howhigh.contract.IMusicSelectorPresenter
import com.garnelix.ue.howhigh.contract.IMusicServicesPresenter
import com.garnelix.ue.howhigh.contract.INavigationViewPagerPresenter
import com.garnelix.ue.howhigh.contract.IOTAMainPresenter
import com.garnelix.ue.howhigh.contract.IOTAPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingNotCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoPresenter
import com.garnelix.ue.howhigh.contract.IOneTouchToMusicSettingsPresenter
import com.garnelix.ue.howhigh.contract.IOneTouchTutorialPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpSettingsPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpTricksPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpTutorialPresenter
import com.garnelix.ue.howhigh.contract.IPowerOffPresenter
import com.garnelix.ue.howhigh.contract.IPowerOnGoSettingsPresenter
import com.garnelix.ue.howhigh.contract.IPresetsPresenter
import com.garnelix.ue.howhigh.contract.IProductImagePresenter
import com.garnelix.ue.howhigh.contract.IProductNavigationPresenter
import com.garnelix.ue.howhigh.contract.IRemoveOneTouchPresenter
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerLanguagesPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNamePresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNameTutorialPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdatePresenter
import com.garnelix.ue.howhigh.contract.ISpeakerSettingsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakersListPresenter
import com.garnelix.ue.howhigh.contract.ISplashPresenter
import com.garnelix.ue.howhigh.contract.ISpotifyPresetsPresenter
import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModePresenter
import com.garnelix.ue.howhigh.logging.CPPLogService
import com.garnelix.ue.howhigh.logging.DeviceLogService
import com.garnelix.ue.howhigh.logging.file.FileLoggingProvider
import com.garnelix.ue.howhigh.ota.OTAFirmwareRepository
import com.garnelix.ue.howhigh.ota.OTAInfoRepository
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each lambda passes this, the Scope doing the resolving, so the helper can call get for its own
 * dependencies. It also passes it, the parameters the caller supplied through parametersOf, which
 * are empty when none were given.
 */
val appModule = module {

    // A single is not built when the module loads; it is built on the first get for its type, and
    // later gets return that same instance.
    single { GsonDefinition(this, it) }

    single { SharedPreferencesDefinition(this, it) }

    single { UEWebServiceDefinition(this, it) }

    single { CountryServiceDefinition(this, it) }

    single { UserPrefsDefinition(this, it) }

    // Uses factory instead of single, so each injection site gets its own instance and no state it
    // holds is shared between callers.
    factory { PermissionUtilityDefinition(this, it) }

    single { DeviceImageProviderDefinition(this, it) }

    single { WorkerFactoryDefinition(this, it) }

    single { ActiveAudioDeviceManagerDefinition(this, it) }

    // Also a factory: a new instance is built per request, and this module keeps no reference to
    // it.
    factory { NetworkManagerDefinition(this, it) }

    single { RamNotificationManagerDefinition(this, it) }

    single { RamFeaturePromptManagerDefinition(this, it) }

    // Bound to the interface type, so consumers must ask for EmailCaptureRepository, not the
    // implementation. The bare get() resolves the constructor argument from its parameter type,
    // and it fails at resolution time if no module in the loaded list defines that type.
    single<EmailCaptureRepository> { EmailCaptureRepositoryImpl(get()) }
    // Here the type argument is the concrete class itself, so lookups must use MegaphoneManager.
    // Its single constructor argument is resolved from its parameter type, the same way as on the
    // line above.
    single<MegaphoneManager> { MegaphoneManager(get()) }
}

/**
 * DeviceLogService asks for CPPLogService before that type is declared below. This works because
 * Koin resolves at get time, not in declaration order. Both being single means DeviceLogService
 * and any other consumer share the one CPPLogService instance.
 */
val deviceLogModules = module {
    single<DeviceLogService> { DeviceLogService(get<CPPLogService>()) }
    single<CPPLogService> {
        // The endpoint comes from the JVM system property web.service.url when it is set, and from
        // the literal default otherwise. CPPLogService.init runs once, on the first request for
        // CPPLogService, not when the module is declared.
        CPPLogService.init(System.getProperty("web.service.url", "https://mobileupdate.example"))
    }
    // get<Context>() needs a Context definition somewhere in the loaded graph. Without one, this
    // throws when FileLoggingProvider is first requested.
    single<FileLoggingProvider> { FileLoggingProvider(get<Context>()) }
}

/**
 * Holds the over-the-air update chain: two repositories and the manager that consumes them.
 * OTAInfoRepository takes its UEWebService from another module in the list, so this module cannot
 * be resolved when loaded alone.
 */
val otaModule = module {
    single { OTAFirmwareRepository(get<Context>()) }
    single { OTAInfoRepository(get<UEWebService>()) }
    // Explicit type arguments make each get select a definition by exact type. The two
    // repositories come from this module and the other three from other modules. Because every
    // definition here is single, the manager and anything else that injects a repository share the
    // same instances.
    single {
        OTAManager(
            get<DeviceManager>(),
            get<OTAInfoRepository>(),
            get<OTAFirmwareRepository>(),
            get<DeviceInfoProvider>(),
            get<UserPrefs>()
        )
    }
}

/**
 * Every entry binds a presenter contract interface with factory. Each screen that asks for, say,
 * IMainPresenter gets a new instance, and no presenter object is handed out twice. The it
 * parameters let the caller pass screen-specific values into the helper. Changing an entry to
 * single would make one presenter shared by every screen that requests that interface.
 */
val presenterModule = module {
    /**
     * Presenters
     */
    factory<IMainPresenter> { MainPresenterFactory(this, it) }
    factory<ISplashPresenter> { SplashPresenterFactory(this, it) }
    factory<IMenuPresenter> { MenuPresenterFactory(this, it) }
    factory<IHelpNavigationPresenter> { HelpNavigationPresenterDefinition(this, it) }

    /**
     * Speaker navigation presenters
     */
    factory<INavigationViewPagerPresenter> { NavigationViewPagerPresenterFactory(this, it) }
    factory<ISpeakerSettingsPresenter> { SpeakerSettingsPresenterFactory(this, it) }
    factory<ISpeakerControlsPresenter> { SpeakerControlsPresenterFactory(this, it) }
    factory<IMusicMenuPresenter> { MusicMenuPresenterFactory(this, it) }

    factory<ISpeakerNamePresenter> { SpeakerNamePresenterFactory(this, it) }
    factory<ISpeakerLanguagesPresenter> { SpeakerLanguagesPresenterFactory(this, it) }
    factory<ISpeakerNameTutorialPresenter> { SpeakerNameTutorialPresenterFactory(this, it) }
    factory<ISpeakerNeedsUpdatePresenter> { SpeakerNeedsUpdatePresenterFactory(this, it) }
    factory<ISpeakerSoundsSettingsPresenter> { SpeakerSoundsSettingsPresenterFactory(this, it) }

    factory<IDoubleXUPDisconnectedPresenter> { DoubleXUPDisconnectedPresenterFactory(this, it) }

    factory<IMCEqualizerPresenter> { MCEqualizerPresenterFactory(this, it) }
    factory<IMCSmartEQTutorialPresenter> { MCSmartEQTutorialPresenterFactory(this, it) }

    factory<IOnboardingPresenter> { OnboardingPresenterFactory(this, it) }
    factory<ILegacySpeakersListPresenter> { LegacySpeakersListPresenterFactory(this, it) }
    factory<IBluetoothDisabledPresenter> { BluetoothDisabledPresenterFactory(this, it) }
    factory<IMusicServicesPresenter> { MusicServicesPresenterFactory(this, it) }
    factory<IAlarmSettingsPresenter> { AlarmSettingsPresenterFactory(this, it) }
    factory<IAlarmPopupPresenter> { AlarmPopupPresenterFactory(this, it) }
    factory<IAlarmMusicTypeSelectPresenter> { AlarmMusicTypeSelectPresenterFactory(this, it) }

    factory<IMusicSelectorPresenter> { MusicSelectorPresenterFactory(this, it) }
    factory<IMusicSearchPresenter> { MusicSearchPresenterFactory(this, it) }
    factory<IHelpPresenter> { HelpPresenterFactory(this, it) }

    // Session
    factory<IEmailCollectionPresenter> { EmailCollectionPresenterFactory(this, it) }
    factory<IEmailConfirmationPresenter> { EmailConfirmationPresenterFactory(this, it) }

    //Party UP
    factory<IBlockPartyPresenter> { BlockPartyPresenterFactory(this, it) }
    // Helpers named with Definition and with Factory are called the same way, with the resolving
    // Scope and the caller's parameters, so the suffix does not change how the binding behaves.
    factory<IBlockPartyIntroductionPresenter> { BlockPartyIntroductionPresenterDefinition(this, it) }
    factory<ISpeakersListPresenter> { SpeakersListPresenterDefinition(this, it) }
    factory<IMCAudioChannelPresenter> { MCAudioChannelPresenterDefinition(this, it) }
    factory<IPartyUpNavigationPresenter> { PartyUpNavigationPresenterDefinition(this, it) }
    factory<IPartyUpPresenter> { PartyUpPresenterDefinition(this, it) }
    factory<IPartyUpSettingsPresenter> { PartyUpSettingsPresenterDefinition(this, it) }
    factory<IPartyUpTutorialPresenter> { PartyUpTutorialPresenterDefinition(this, it) }
    factory<IPartyUpTricksPresenter> { PartyUpTricksPresenterDefinition(this, it) }

    // Presenters
    factory<IDataCollectionPresenter> { DataCollectionPresenterDefinition(this, it) }
    factory<IDoubleUpHelpDevicePresenter> { DoubleUpHelpDevicePresenterDefinition(this, it) }
    factory<IDoubleUpHelpDevicesListPresenter> { DoubleUpHelpDevicesListPresenterDefinition(this, it) }
    factory<IDoubleUpPresenter> { DoubleUpPresenterFactory(this, it) }
    factory<IDoubleUpSettingsPresenter> { DoubleUpSettingsPresenterFactory(this, it) }
    factory<IEnableLocationPresenter> { EnableLocationPresenterFactory(this, it) }
    factory<IEQPresenter> { EQPresenterFactory(this, it) }
    factory<IForceConnectPresenter> { ForceConnectPresenterFactory(this, it) }
    factory<IGestureControlsSettingsPresenter> { GestureControlsSettingsPresenterFactory(this, it) }
    factory<IHelpDetailPresenter> { HelpDetailPresenterFactory(this, it) }
    factory<IHelpPrivacyPresenter> { HelpPrivacyPresenterFactory(this, it) }
    factory<IHelpOnboardingCompatibleSpeakerPresenter> { HelpOnboardingCompatibleSpeakerPresenterFactory(this, it) }
    factory<IOnboardingNotCompatibleSpeakerPresenter> { OnboardingNotCompatibleSpeakerPresenterFactory(this, it) }
    factory<IHelpOnboardingSpeakerBackToAppPresenter> { HelpOnboardingSpeakerBackToAppPresenterFactory(this, it) }
    factory<IHelpOnboardingSpeakerConnectBTPresenter> { HelpOnboardingSpeakerConnectBTPresenterFactory(this, it) }
    factory<IOnboardingSpeakerInfoPresenter> { OnboardingSpeakerInfoPresenterFactory(this, it) }
    factory<IHelpOnboardingSpeakerPowerOnPresenter> { HelpOnboardingSpeakerPowerOnPresenterFactory(this, it) }
    factory<IOneTouchToMusicSettingsPresenter> { OneTouchToMusicSettingsPresenterFactory(this, it) }
    factory<IOneTouchTutorialPresenter> { OneTouchTutorialPresenterFactory(this, it) }
    factory<IOTAPresenter> { OTAPresenterFactory(this, it) }
    factory<IPowerOffPresenter> { PowerOffPresenterFactory(this, it) }
    factory<IPowerOnGoSettingsPresenter> { PowerOnGoSettingsPresenterFactory(this, it) }
    factory<IPresetsPresenter> { PresetsPresenterFactory(this, it) }
    factory<IRemoveOneTouchPresenter> { RemoveOneTouchPresenterFactory(this, it) }
    factory<ISpeakerDisconnectedPresenter> { SpeakerDisconnectedPresenterFactory(this, it) }
    factory<ISpotifyPresetsPresenter> { SpotifyPresetsPresenterFactory(this, it) }
    factory<IEqualizerRDPresenter> { EqualizerRDPresenterFactory(this, it) }
    factory<ITurnOffOutdoorModePresenter> { TurnOffOutdoorModePresenterFactory(this, it) }
    factory<IOTAMainPresenter> { OTAMainPresenterFactory(this, it) }

    //product
    factory<IServerTypeSelectionPresenter> { ServerTypeSelectionPresenterFactory(this, it) }
    factory<IProductImagePresenter> { ProductImagePresenterFactory(this, it) }
    factory<IProductNavigationPresenter> { ProductNavigationPresenterFactory(this, it) }
}

/**
 * Top-level vals are initialized once, when this file's class is first loaded.
 * setupSimpleChroniclerModule therefore runs a single time, and every call to getAppModules reuses
 * the same Module object.
 */
val chroniclerModules = setupSimpleChroniclerModule()

/**
 * apply adds one more single to the Module returned by setupAlarmModule and gives back that same
 * Module. Inside the single lambda, this is the Scope (the lambda's receiver), not the Module that
 * apply exposes. AlarmConfigurationDefinition therefore gets the same kind of arguments as the
 * helpers in appModule.
 */
val alarmModule = setupAlarmModule().apply {
    single { AlarmConfigurationDefinition(this, it) }
}

/**
 * The first two arguments are fixed string literals. The third is read from Build.VERSION.RELEASE
 * when this property is initialized, so it is the Android release string of the device running the
 * app.
 */
val assetManagerModule = setupAssetManagerModule(
        "HowHigh",
        "7.21.3.353",
        Build.VERSION.RELEASE
)

val eqModule = setupEqModule()

/**
 * Each call builds a new List, but the list holds the same Module objects every time. The + with
 * shopModules creates another list and leaves the listOf result unchanged. Every module that any
 * get above depends on must be in this list, or that lookup throws when it first runs.
 */
fun getAppModules(): List<Module> = listOf(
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
    amazonModule
) + shopModules
