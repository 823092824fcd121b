/*
 * Builds an EQPresenter, resolving deviceManager, deviceInfoProvider and eqStorage from the Koin
 * scope; no runtime parameters are read.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IEQPresenter
import com.garnelix.ue.howhigh.presenters.EQPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EQPresenterFactory : Function2<Scope, DefinitionParameters, IEQPresenter> {
    /**
     * Each call yields a new presenter instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IEQPresenter =
        EQPresenter(
            deviceManager = scope.get(),
            deviceInfoProvider = scope.get(),
            eqStorage = scope.get()
        )
}
