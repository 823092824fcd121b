/*
 * Resolves DeviceManager from the Koin scope and wraps it in a HelpNavigationPresenter, returned
 * through the IHelpNavigationPresenter contract.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IHelpNavigationPresenter
import com.garnelix.ue.howhigh.presenters.HelpNavigationPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Because this object implements Function2, it can be passed directly wherever Koin expects a
 * definition lambda.
 */
object HelpNavigationPresenterDefinition :
    Function2<Scope, DefinitionParameters, IHelpNavigationPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IHelpNavigationPresenter {
        return HelpNavigationPresenter(
            scope.get<DeviceManager>(),
        )
    }
}
