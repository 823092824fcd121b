/*
 * Builds a NavigationViewPagerPresenter from four collaborators the Koin scope resolves by
 * parameter type: deviceManager, deviceInfoProvider, chronicler and otaManager; the parameters
 * argument is ignored.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.INavigationViewPagerPresenter
import com.garnelix.ue.howhigh.presenters.NavigationViewPagerPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NavigationViewPagerPresenterFactory : Function2<Scope, DefinitionParameters, INavigationViewPagerPresenter> {
    /**
     * Lookups run in the written order, so a failure in one stops the rest and no presenter is
     * built.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): INavigationViewPagerPresenter =
        NavigationViewPagerPresenter(
            deviceManager = scope.get(),
            deviceInfoProvider = scope.get(),
            chronicler = scope.get(),
            otaManager = scope.get()
        )
}
