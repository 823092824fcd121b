/*
 * Koin definition that constructs a TurnOffOutdoorModePresenter from deviceManager and chronicler
 * resolved in the calling scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModePresenter
import com.garnelix.ue.howhigh.presenters.TurnOffOutdoorModePresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TurnOffOutdoorModePresenterFactory : Function2<Scope, DefinitionParameters, ITurnOffOutdoorModePresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ITurnOffOutdoorModePresenter {
        // Each call returns a fresh instance, and whether it is reused is decided where the
        // definition is registered.
        return TurnOffOutdoorModePresenter(
            deviceManager = scope.get(),
            chronicler = scope.get()
        )
    }
}
