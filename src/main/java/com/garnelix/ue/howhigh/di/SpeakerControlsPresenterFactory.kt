/*
 * Creates the speaker controls presenter, the widest factory in this package, by resolving
 * seventeen dependencies from the Koin scope and handing them to SpeakerControlsPresenter in one
 * call. Every lookup runs before construction, so a single missing definition aborts building the
 * whole presenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.presenters.SpeakerControlsPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Like the other factories, the object has the (Scope, DefinitionParameters) shape of a Koin
 * definition and builds its presenter only from scope lookups.
 */
internal object SpeakerControlsPresenterFactory : (Scope, DefinitionParameters) -> ISpeakerControlsPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ISpeakerControlsPresenter {
        val deviceManager = scope.get<DeviceManager>()
        val deviceInfoProvider = scope.get<DeviceInfoProvider>()
        val blockpartyManager = scope.get<BlockPartyManager>()
        // boomBleGattDiscoverer is typed BLEDiscoverer and the next local, bleDiscoverer, is typed
        // SPPDiscoverer; go by the type argument, not the variable name, when editing these two.
        val boomBleGattDiscoverer = scope.get<BLEDiscoverer>()
        val bleDiscoverer = scope.get<SPPDiscoverer>()
        val groupingManager = scope.get<GroupingManager>()
        val otaManager = scope.get<OTAManager>()
        val chronicler = scope.get<DeviceChronicler>()
        val userPrefs = scope.get<UserPrefs>()
        val oneTouchMusic = scope.get<OneTouchMusic>()
        val spotifyService = scope.get<SpotifyService>()
        val alexaService = scope.get<AmazonService>()
        val permissionUtility = scope.get<PermissionUtility>()
        val megaphoneManager = scope.get<MegaphoneManager>()
        val alarmRepo = scope.get<AlarmRepository>()
        val audioDeviceConnectionManager = scope.get<ActiveAudioDeviceManager>()
        val ramFeaturePromptManager = scope.get<RamFeaturePromptManager>()
        // The seventeen arguments are positional and must stay in the SpeakerControlsPresenter
        // constructor's order; adding a dependency means one new scope.get above and one argument
        // in the matching slot here.
        return SpeakerControlsPresenter(
            deviceManager,
            deviceInfoProvider,
            blockpartyManager,
            boomBleGattDiscoverer,
            bleDiscoverer,
            groupingManager,
            otaManager,
            chronicler,
            userPrefs,
            oneTouchMusic,
            spotifyService,
            alexaService,
            permissionUtility,
            megaphoneManager,
            alarmRepo,
            audioDeviceConnectionManager,
            ramFeaturePromptManager
        )
    }
}
