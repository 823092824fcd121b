/*
 * Koin definition that builds a OneTouchTutorialPresenter whose two dependencies come from the
 * scope that resolves it.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IOneTouchTutorialPresenter
import com.garnelix.ue.howhigh.presenters.OneTouchTutorialPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OneTouchTutorialPresenterFactory : Function2<Scope, DefinitionParameters, IOneTouchTutorialPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IOneTouchTutorialPresenter {
        // The type for each lookup is inferred from the named parameter it fills.
        return OneTouchTutorialPresenter(deviceManager = scope.get(), chronicler = scope.get())
    }
}
