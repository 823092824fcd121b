/*
 * Creates the server type selection presenter, whose only dependency is the UserPrefs instance
 * resolved from the Koin scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionPresenter
import com.garnelix.ue.howhigh.presenters.ServerTypeSelectionPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServerTypeSelectionPresenterFactory : (Scope, DefinitionParameters) -> IServerTypeSelectionPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IServerTypeSelectionPresenter {
        val userPrefs = scope.get<UserPrefs>()
        // Any change to the presenter's constructor must be mirrored here, since this is the one
        // place its single argument is supplied.
        return ServerTypeSelectionPresenter(userPrefs)
    }
}
