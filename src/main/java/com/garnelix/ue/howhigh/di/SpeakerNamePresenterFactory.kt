/*
 * Creates the speaker name presenter from three scope lookups: DeviceManager, DeviceChronicler and
 * DeviceInfoProvider.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.ISpeakerNamePresenter
import com.garnelix.ue.howhigh.presenters.SpeakerNamePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeakerNamePresenterFactory : (Scope, DefinitionParameters) -> ISpeakerNamePresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ISpeakerNamePresenter {
        val deviceManager = scope.get<DeviceManager>()
        val chronicler = scope.get<DeviceChronicler>()
        val deviceInfoProvider = scope.get<DeviceInfoProvider>()
        // This constructor takes the chronicler before the info provider, unlike
        // SpeakerControlsPresenter, so keep this order when editing either constructor or the
        // lookups above.
        return SpeakerNamePresenter(
            deviceManager,
            chronicler,
            deviceInfoProvider
        )
    }
}
