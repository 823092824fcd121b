/*
 * Builds a DoubleUpPresenter, letting the Koin scope resolve each of its four dependencies by the
 * constructor parameter's type; the DefinitionParameters argument goes unused.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IDoubleUpPresenter
import com.garnelix.ue.howhigh.presenters.DoubleUpPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its type matches Koin's definition signature Scope.(DefinitionParameters) -> T.
 */
internal object DoubleUpPresenterFactory : Function2<Scope, DefinitionParameters, IDoubleUpPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IDoubleUpPresenter =
        DoubleUpPresenter(
            deviceManager = scope.get(),
            blockPartyManager = scope.get(),
            deviceInfoProvider = scope.get(),
            userPrefs = scope.get()
        )
}
