/*
 * Koin definition that returns a new RemoveOneTouchPresenter on every call.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IRemoveOneTouchPresenter
import com.garnelix.ue.howhigh.presenters.RemoveOneTouchPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RemoveOneTouchPresenterFactory : Function2<Scope, DefinitionParameters, IRemoveOneTouchPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IRemoveOneTouchPresenter {
        // The presenter is built with no constructor arguments, so creating it depends on no Koin
        // bindings.
        return RemoveOneTouchPresenter()
    }
}
