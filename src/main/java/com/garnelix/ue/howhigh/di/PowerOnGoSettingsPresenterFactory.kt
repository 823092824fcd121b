/*
 * Koin definition that creates a PowerOnGoSettingsPresenter with one dependency, deviceManager,
 * resolved from the scope passed in.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IPowerOnGoSettingsPresenter
import com.garnelix.ue.howhigh.presenters.PowerOnGoSettingsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PowerOnGoSettingsPresenterFactory : Function2<Scope, DefinitionParameters, IPowerOnGoSettingsPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IPowerOnGoSettingsPresenter {
        // Each invocation builds a new presenter, and whether that instance is shared depends on
        // how the definition is registered.
        return PowerOnGoSettingsPresenter(deviceManager = scope.get())
    }
}
