/*
 * Constructs a PartyUpSettingsPresenter for Koin from the scope's DeviceManager, DeviceChronicler
 * and OTAManager, and exposes it through IPartyUpSettingsPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPartyUpSettingsPresenter
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.presenters.PartyUpSettingsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each invocation performs its own lookups, so the presenter receives whatever instances the scope
 * provides at that moment.
 */
object PartyUpSettingsPresenterDefinition :
    Function2<Scope, DefinitionParameters, IPartyUpSettingsPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IPartyUpSettingsPresenter {
        return PartyUpSettingsPresenter(
            scope.get<DeviceManager>(), scope.get<DeviceChronicler>(), scope.get<OTAManager>()
        )
    }
}
