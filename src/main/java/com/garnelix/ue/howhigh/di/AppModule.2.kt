package com.garnelix.ue.howhigh.di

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
import com.garnelix.ue.howhigh.contract.IProductCartPresenter
import com.garnelix.ue.howhigh.contract.IProductDetailPresenter
import com.garnelix.ue.howhigh.contract.IProductImagePresenter
import com.garnelix.ue.howhigh.contract.IProductNavigationPresenter
import com.garnelix.ue.howhigh.contract.IProductsListPresenter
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

import org.koin.dsl.module

/**
 * Koin module that binds each presenter contract to its implementation. Every binding is a
 * factory, so each injection builds a new presenter; a presenter instance is therefore never
 * shared between two screens, and any state it keeps lives only as long as the screen that
 * requested it.
 */
val presenterModule = module {
    /**
     * Presenters
     */
    factory<IMainPresenter> { mainPresenter(get(), get()) }
    // Every factory resolves its two constructor arguments with get(), which Koin matches by the
    // parameter types of the builder function. Those types must be bound in some module loaded
    // alongside this one, or resolution fails at injection time rather than at startup.
    factory<ISplashPresenter> { splashPresenter(get(), get()) }
    factory<IMenuPresenter> { menuPresenter(get(), get()) }
    factory<IHelpNavigationPresenter> { helpNavigationPresenter(get(), get()) }

    /**
     * Speaker navigation presenters
     */
    factory<INavigationViewPagerPresenter> { navigationViewPagerPresenter(get(), get()) }
    factory<ISpeakerSettingsPresenter> { speakerSettingsPresenter(get(), get()) }
    factory<ISpeakerControlsPresenter> { speakerControlsPresenter(get(), get()) }
    // Each binding is keyed by the interface type, so a second factory for the same interface in a
    // loaded module would clash with this one; adding a presenter means adding a new interface
    // here, not reusing an existing one.
    factory<IMusicMenuPresenter> { musicMenuPresenter(get(), get())}

    factory<ISpeakerNamePresenter> { speakerNamePresenter(get(), get()) }
    factory<ISpeakerLanguagesPresenter> { speakerLanguagesPresenter(get(), get()) }
    factory<ISpeakerNameTutorialPresenter> { speakerNameTutorialPresenter(get(), get()) }
    factory<ISpeakerNeedsUpdatePresenter> { speakerNeedsUpdatePresenter(get(), get()) }
    factory<ISpeakerSoundsSettingsPresenter> { speakerSoundsSettingsPresenter(get(), get()) }

    factory<IDoubleXUPDisconnectedPresenter> { doubleXUPDisconnectedPresenter(get(), get()) }

    // The MC presenters follow the same two-argument pattern, so swapping an implementation only
    // requires the builder function to keep accepting the same two resolvable types.
    factory<IMCEqualizerPresenter> { mcEqualizerPresenter(get(), get()) }
    factory<IMCSmartEQTutorialPresenter> { mcSmartEQTutorialPresenter(get(), get()) }

    factory<IOnboardingPresenter> { onboardingPresenter(get(), get()) }
    factory<ILegacySpeakersListPresenter> { legacySpeakersListPresenter(get(), get()) }
    factory<IBluetoothDisabledPresenter> { bluetoothDisabledPresenter(get(), get()) }
    factory<IMusicServicesPresenter> { musicServicesPresenter(get(), get()) }
    factory<IAlarmSettingsPresenter> { alarmSettingsPresenter(get(), get()) }
    factory<IAlarmPopupPresenter> { alarmPopupPresenter(get(), get()) }
    factory<IAlarmMusicTypeSelectPresenter> { alarmMusicTypeSelectPresenter(get(), get()) }

    factory<IMusicSelectorPresenter> { musicSelectorPresenter(get(), get()) }
    factory<IMusicSearchPresenter> { musicSearchPresenter(get(), get()) }
    factory<IHelpPresenter> { helpPresenter(get(), get()) }

    // Session
    factory<IEmailCollectionPresenter> { emailCollectionPresenter(get(), get()) }
    factory<IEmailConfirmationPresenter> { emailConfirmationPresenter(get(), get()) }

    //Party UP
    factory<IBlockPartyPresenter> { blockPartyPresenter(get(), get()) }
    factory<IBlockPartyIntroductionPresenter> { blockPartyIntroductionPresenter(get(), get()) }
    factory<ISpeakersListPresenter> { speakersListPresenter(get(), get()) }
    factory<IMCAudioChannelPresenter> { mcAudioChannelPresenter(get(), get()) }
    factory<IPartyUpNavigationPresenter> { partyUpNavigationPresenter(get(), get()) }
    factory<IPartyUpPresenter> { partyUpPresenter(get(), get()) }
    factory<IPartyUpSettingsPresenter> { partyUpSettingsPresenter(get(), get()) }
    factory<IPartyUpTutorialPresenter> { partyUpTutorialPresenter(get(), get()) }
    factory<IPartyUpTricksPresenter> { partyUpTricksPresenter(get(), get()) }

    // Presenters
    factory<IDataCollectionPresenter> { dataCollectionPresenter(get(), get()) }
    factory<IDoubleUpHelpDevicePresenter> { doubleUpHelpDevicePresenter(get(), get()) }
    factory<IDoubleUpHelpDevicesListPresenter> { doubleUpHelpDevicesListPresenter(get(), get()) }
    factory<IDoubleUpPresenter> { doubleUpPresenter(get(), get()) }
    factory<IDoubleUpSettingsPresenter> { doubleUpSettingsPresenter(get(), get()) }
    factory<IEnableLocationPresenter> { enableLocationPresenter(get(), get()) }
    factory<IEQPresenter> { eqPresenter(get(), get()) }
    factory<IForceConnectPresenter> { forceConnectPresenter(get(), get()) }
    factory<IGestureControlsSettingsPresenter> { gestureControlsSettingsPresenter(get(), get()) }
    factory<IHelpDetailPresenter> { helpDetailPresenter(get(), get()) }
    factory<IHelpPrivacyPresenter> { helpPrivacyPresenter(get(), get()) }
    factory<IHelpOnboardingCompatibleSpeakerPresenter> { helpOnboardingCompatibleSpeakerPresenter(get(), get()) }
    factory<IOnboardingNotCompatibleSpeakerPresenter> { onboardingNotCompatibleSpeakerPresenter(get(), get()) }
    factory<IHelpOnboardingSpeakerBackToAppPresenter> { helpOnboardingSpeakerBackToAppPresenter(get(), get()) }
    factory<IHelpOnboardingSpeakerConnectBTPresenter> { helpOnboardingSpeakerConnectBTPresenter(get(), get()) }
    factory<IOnboardingSpeakerInfoPresenter> { onboardingSpeakerInfoPresenter(get(), get()) }
    factory<IHelpOnboardingSpeakerPowerOnPresenter> { helpOnboardingSpeakerPowerOnPresenter(get(), get()) }
    factory<IOneTouchToMusicSettingsPresenter> { oneTouchToMusicSettingsPresenter(get(), get()) }
    factory<IOneTouchTutorialPresenter> { oneTouchTutorialPresenter(get(), get()) }
    factory<IOTAPresenter> { otaPresenter(get(), get()) }
    factory<IPowerOffPresenter> { powerOffPresenter(get(), get()) }
    factory<IPowerOnGoSettingsPresenter> { powerOnGoSettingsPresenter(get(), get()) }
    factory<IPresetsPresenter> { presetsPresenter(get(), get()) }
    factory<IRemoveOneTouchPresenter> { removeOneTouchPresenter(get(), get()) }
    factory<ISpeakerDisconnectedPresenter> { speakerDisconnectedPresenter(get(), get()) }
    factory<ISpotifyPresetsPresenter> { spotifyPresetsPresenter(get(), get()) }
    factory<IEqualizerRDPresenter> { equalizerRDPresenter(get(), get()) }
    factory<ITurnOffOutdoorModePresenter> { turnOffOutdoorModePresenter(get(), get()) }
    // Both IOTAPresenter and IOTAMainPresenter are bound; they are separate types, so requesting
    // one never yields the other.
    factory<IOTAMainPresenter> { otaMainPresenter(get(), get()) }

    //product
    factory<IServerTypeSelectionPresenter> { serverTypeSelectionPresenter(get(), get()) }
    factory<IProductsListPresenter> { productsListPresenter(get(), get()) }
    factory<IProductDetailPresenter> { productDetailPresenter(get(), get()) }
    factory<IProductCartPresenter> { productCartPresenter(get(), get()) }
    factory<IProductImagePresenter> { productImagePresenter(get(), get()) }
    factory<IProductNavigationPresenter> { productNavigationPresenter(get(), get()) }
}
