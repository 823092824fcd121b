/*
 * Supplies a new DoubleXUPDisconnectedPresenter each time Koin calls this definition; it needs
 * nothing from the scope, and the passed parameters are ignored.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IDoubleXUPDisconnectedPresenter
import com.garnelix.ue.howhigh.presenters.DoubleXUPDisconnectedPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DoubleXUPDisconnectedPresenterFactory : (Scope, DefinitionParameters) -> IDoubleXUPDisconnectedPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): IDoubleXUPDisconnectedPresenter =
            DoubleXUPDisconnectedPresenter()
}
