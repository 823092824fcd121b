/*
 * Builds the SpeakersListPresenter from nine collaborators, more than any other definition here:
 * DeviceManager, BLEDiscoverer, DeviceChronicler, OTAManager, CountryService,
 * ActiveAudioDeviceManager, UserPrefs, NetworkManager and SPPDiscoverer, all resolved from the
 * Koin scope. The result is exposed only as ISpeakersListPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.country.CountryService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.howhigh.contract.ISpeakersListPresenter
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.presenters.SpeakersListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpeakersListPresenterDefinition : Function2<Scope, DefinitionParameters, ISpeakersListPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ISpeakersListPresenter {
        // The two discoverers sit apart, with BLEDiscoverer second and SPPDiscoverer last, to
        // match the constructor's positional order. A failed lookup anywhere in the list stops
        // construction.
        return SpeakersListPresenter(
            scope.get<DeviceManager>(),
            scope.get<BLEDiscoverer>(),
            scope.get<DeviceChronicler>(),
            scope.get<OTAManager>(),
            scope.get<CountryService>(),
            scope.get<ActiveAudioDeviceManager>(),
            scope.get<UserPrefs>(),
            scope.get<NetworkManager>(),
            scope.get<SPPDiscoverer>()
        )
    }
}
