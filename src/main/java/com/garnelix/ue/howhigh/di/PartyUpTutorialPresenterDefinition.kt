/*
 * Wires a PartyUpTutorialPresenter to the DeviceManager and PermissionUtility taken from the Koin
 * scope, and returns it as IPartyUpTutorialPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPartyUpTutorialPresenter
import com.garnelix.ue.howhigh.presenters.PartyUpTutorialPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PartyUpTutorialPresenterDefinition :
    Function2<Scope, DefinitionParameters, IPartyUpTutorialPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IPartyUpTutorialPresenter {
        // PermissionUtility is the same type that BlockPartyIntroductionPresenterDefinition
        // resolves, so both presenters receive whatever binding the scope holds for it.
        return PartyUpTutorialPresenter(
            scope.get<DeviceManager>(), scope.get<PermissionUtility>()
        )
    }
}
