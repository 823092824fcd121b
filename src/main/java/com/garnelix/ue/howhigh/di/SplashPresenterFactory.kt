/*
 * Koin definition function that builds the splash presenter from five scope-resolved
 * collaborators: device manager, btManager, chronicler, device info provider and permission
 * utility.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISplashPresenter
import com.garnelix.ue.howhigh.presenters.SplashPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [ISplashPresenter] instance.
 *
 * @see [SplashPresenter]
 *
 */
internal object SplashPresenterFactory : (Scope, DefinitionParameters) -> ISplashPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): ISplashPresenter {
        // Resolution runs in the written argument order, and a missing definition makes Koin throw
        // before the presenter is constructed.
        return SplashPresenter(
            deviceManager = scope.get(),
            btManager = scope.get(),
            chronicler = scope.get(),
            deviceInfoProvider = scope.get(),
            permissionUtility = scope.get()
        )
    }
}
