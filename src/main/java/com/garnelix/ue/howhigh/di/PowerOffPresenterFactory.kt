/*
 * Koin definition that constructs a PowerOffPresenter from deviceManager and userPrefs taken from
 * the calling scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IPowerOffPresenter
import com.garnelix.ue.howhigh.presenters.PowerOffPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PowerOffPresenterFactory : Function2<Scope, DefinitionParameters, IPowerOffPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IPowerOffPresenter {
        // An unbound type makes its lookup throw, so no presenter is built.
        return PowerOffPresenter(
            deviceManager = scope.get(),
            userPrefs = scope.get()
        )
    }
}
