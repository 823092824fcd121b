/*
 * Returns a PartyUpTricksPresenter that needs only the DeviceManager, resolved from the supplied
 * Koin scope and typed as IPartyUpTricksPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPartyUpTricksPresenter
import com.garnelix.ue.howhigh.presenters.PartyUpTricksPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PartyUpTricksPresenterDefinition :
    Function2<Scope, DefinitionParameters, IPartyUpTricksPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IPartyUpTricksPresenter {
        // If no DeviceManager can be resolved, get throws and no presenter is created.
        return PartyUpTricksPresenter(
            scope.get<DeviceManager>()
        )
    }
}
